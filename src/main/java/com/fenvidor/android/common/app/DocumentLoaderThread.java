/*
 * Runs the document import off the UI thread. It reads the launching intent of the activity (data
 * URI, new-file and template flags, display name), turns the URI into a path and a file name, and
 * passes them to an importer built for the activity, together with the activity's load source and
 * its section listeners. TimeChecker marks under "INIT_OPEN" bracket the work. TFActivity.onResume
 * starts this thread once, when the open and save steps are both ready.
 */
package com.fenvidor.android.common.app;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.measure.TimeChecker;
import com.tf.common.api.CommonApi;
import com.tf.common.framework.documentloader.DocumentImporter;
import com.tf.common.framework.documentloader.DocumentLoadSource;
import com.tf.common.framework.documentloader.ImportResultListener;
import com.tf.common.framework.documentloader.ImporterFactory;

import java.io.File;
import java.net.URI;
import java.util.List;

final class DocumentLoaderThread
  extends Thread
{
  final TFActivity activity;

  public DocumentLoaderThread(TFActivity activity, String name)
  {
    super(name);
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    TimeChecker.store("INIT_OPEN", TFActivity.class.getName().concat(".unifiedLoad-start"));
    CommonApi api = this.activity;
    DocumentLoadSource loadSource = api.getDocumentLoader();
    Intent intent = this.activity.getIntent();
    Uri data = intent.getData();
    boolean newFile = intent.getBooleanExtra("newfile", false);
    boolean templateFile = intent.getBooleanExtra("templatefile", false);
    String displayName = intent.getStringExtra("file_display_name");
    List<ImportResultListener> listeners = api.getSections();
    DocumentImporter importer = ImporterFactory.create(this.activity);
    // Without an importer nothing is imported and the end mark is not stored.
    if (importer != null)
    {
      String fileName = null;
      String path;
      // A new document gets no path, and its name comes from the data URI when one exists. For an
      // existing document the data URI must be non-null, since its string form becomes the path.
      if (newFile) {
        path = null;
      } else {
        path = data.toString();
      }
      if (newFile && data != null) {
        fileName = new File(URI.create(data.toString())).getName();
      }
      if (path != null && path.startsWith("file"))
      {
        try
        {
          URI uri = URI.create(path);
          File file = new File(uri);
          fileName = file.getName();
          path = file.getAbsolutePath();
        }
        catch (Exception e)
        {
          path = path.substring(7, path.length());
          fileName = new File(path).getName();
        }
      }
      if (DebugLog.isDebugEnabled()) {
        Log.d("Thinkdroid", "intent Document Name : " + displayName);
      }
      // A display name from the intent takes precedence over the name taken from the path.
      String documentName = displayName != null ? displayName : fileName;
      this.activity.getIntent().getStringExtra("local_contenturi_realpath");
      importer.importDocument(loadSource, path, listeners, documentName, templateFile, "");
      TimeChecker.store("INIT_OPEN", TFActivity.class.getName().concat(".unifiedLoad-end"));
    }
  }
}
