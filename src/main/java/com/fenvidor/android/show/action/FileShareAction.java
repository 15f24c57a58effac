/*
 * Builds an intent describing the open document's properties from its file path and its document
 * name, both read from the document context of the activity's task.
 */
package com.fenvidor.android.show.action;

import android.content.Intent;
import android.net.Uri;

import com.tf.common.framework.context.DocumentContext;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.show.ShowActivity;

import java.io.File;

public final class FileShareAction
  extends ShowAction
{
  public FileShareAction(ShowActivity activity, int actionId)
  {
    super(activity, actionId);
  }
  
  public final Intent createIntent()
  {
    ShowActivity localShowActivity = getShowActivity();
    File localFile = new File(DocumentContext.getContext(localShowActivity.getTask()).getFilePath());
    String str = DocumentContext.getContext(localShowActivity.getTask()).getDocumentName();
    // A plain file URI is built from the stored path, so no content provider takes part in this
    // intent.
    Uri localUri = Uri.fromFile(localFile);
    return IntentUtils.createFilePropertiesIntent(localUri, str, localShowActivity);
  }
}
