/*
 * Shows a cached number-entry dialog and, on OK, converts the typed one-based page number to a
 * zero-based index passed to changePage for the current document.
 */
package com.fenvidor.android.write.ni.viewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.fenvidor.android.write.ni.R;

class AbstractWriteActivity$Goto
  implements DialogInterface.OnClickListener
{
  final AbstractWriteActivity writeActivity;
  
  Activity activity;
  private Dialog dialog;

  public AbstractWriteActivity$Goto(AbstractWriteActivity paramAbstractWriteActivity, Activity paramActivity)
  {
	writeActivity = paramAbstractWriteActivity;
	activity = paramActivity;
  }

  /**
   * Builds the dialog only once and returns that same instance on later calls, so the empty text
   * and settings applied here take effect only at first creation.
   */
  public Dialog getDialog()
  {
    if (dialog == null)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      LayoutInflater inflater = activity.getLayoutInflater();
      View view = inflater.inflate(R.layout.write_goto_layout, null);
      EditText input = (EditText)view.findViewById(R.id.write_goto_input);
      input.setInputType(InputType.TYPE_CLASS_NUMBER);
      InputFilter[] filters = new InputFilter[1];
      InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(256);
      filters[0] = lengthFilter;
      input.setFilters(filters);
      input.setText("");
      input.setSelectAllOnFocus(true);
      builder.setTitle(R.string.write_title_goto);
      builder.setView(view);
      // Cancel has no listener, so it just closes the dialog and leaves the page unchanged.
      builder.setNegativeButton(android.R.string.cancel, null);
      
      builder.setPositiveButton(android.R.string.ok, this);
      dialog = builder.create();
    }
    return dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    Dialog shownDialog = (Dialog)dialogInterface;
    EditText input = (EditText)shownDialog.findViewById(R.id.write_goto_input);
    input.selectAll();
    String text = input.getText().toString();
    try
    {
      // Input is one-based, so typing 3 gives index 2. Empty text, or a number too large for an
      // int, throws and is swallowed below, leaving the page unchanged.
      int pageIndex = Integer.parseInt(text) + -1;
      writeActivity.writeInterface.changePage(writeActivity.getDocId(), pageIndex);
      return;
    }
    catch (Exception localException)
    {
      // invalid page input is ignored
    }
  }
}
