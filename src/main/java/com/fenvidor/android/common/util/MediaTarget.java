/*
 * Immutable bundle of a content resolver, a file, and the external Files and Images content URIs,
 * all fixed when the object is constructed.
 */
package com.fenvidor.android.common.util;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public final class MediaTarget {
   public final File file;
   public final Uri filesUri;
   public final Uri imagesUri;
   public final ContentResolver resolver;

   public MediaTarget(ContentResolver resolver, File file) {
      this.file = file;
      this.resolver = resolver;
      this.filesUri = MediaStore.Files.getContentUri("external");
      this.imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
   }
}
