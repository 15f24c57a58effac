/*
 * Loads zoom factors from an integer resource by dividing each value by 100. It shows them as
 * percentages in a cached list dialog, and passes the tapped factor to changeZoom for the current
 * document type and id.
 */
package com.fenvidor.android.write.ni.viewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.fenvidor.android.write.ni.R;

import java.text.NumberFormat;

class AbstractWriteActivity$ZoomList
  implements DialogInterface.OnClickListener
{
  final AbstractWriteActivity writeActivity;
  Activity activity;
  
  private Dialog dialog;
  private float[] zoomValues;

  public AbstractWriteActivity$ZoomList(AbstractWriteActivity paramAbstractWriteActivity, Activity paramActivity)
  {
	writeActivity = paramAbstractWriteActivity;
	activity = paramActivity;
    int i = R.array.write_zoom_values;
    int[] arrayOfInt = paramActivity.getResources().getIntArray(i);
    int j = arrayOfInt.length;
    this.zoomValues = new float[j];
    for (int k = 0; k < j; k++)
    {
      // A resource value of 150 becomes the factor 1.5, which the percent format later shows as
      // 150%.
      float f = arrayOfInt[k] / 100.0F;
      zoomValues[k] = f;
    }
  }

  public Dialog getDialog()
  {
    if (dialog == null)
    {
      int i = zoomValues.length;
      String[] arrayOfString = new String[i];
      NumberFormat localNumberFormat = NumberFormat.getPercentInstance();
      
	  // The loop counts down from the end, but each label is stored at its own index, so list
	  // position which maps straight to zoomValues[which].
	  for (int j = i - 1; j >= 0; j--)
      {
		float f = zoomValues[j];
        String str = localNumberFormat.format(f);
        
		arrayOfString[j] = str;
      }
      
	  AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
      int k = R.string.write_title_select_zoom;
      localBuilder.setTitle(k);
      localBuilder.setItems(arrayOfString, this);
      AlertDialog localAlertDialog = localBuilder.create();
      dialog = localAlertDialog;
    }
    return dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    try
    {
      float zoom = zoomValues[which];
      writeActivity.writeInterface.changeZoom(writeActivity.getDocType(), writeActivity.getDocId(), zoom);
    }
    catch (RuntimeException localRuntimeException)
    {
      // zoom change failures are ignored
    }
    finally
    {
      // Dismissing in finally closes the list even when the lookup or changeZoom throws a
      // RuntimeException, which is swallowed.
      dialogInterface.dismiss();
    }
  }
}
