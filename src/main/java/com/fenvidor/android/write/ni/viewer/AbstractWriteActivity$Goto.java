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
   * The dialog is built once and cached, so later calls reuse the same instance and its input
   * field.
   */
  public Dialog getDialog()
  {
    if (dialog == null)
    {
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
      LayoutInflater localLayoutInflater = activity.getLayoutInflater();
      View localView = localLayoutInflater.inflate(R.layout.write_goto_layout, null);
      EditText localEditText = (EditText)localView.findViewById(R.id.write_goto_input);
      localEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
      InputFilter[] arrayOfInputFilter = new InputFilter[1];
      // Input is limited to the number class and 256 characters. Digit strings beyond int range
      // still fail in parseInt.
      InputFilter.LengthFilter localLengthFilter = new InputFilter.LengthFilter(256);
      arrayOfInputFilter[0] = localLengthFilter;
      localEditText.setFilters(arrayOfInputFilter);
      localEditText.setText("");
      // Select-all on focus lets a new number replace the previous one without clearing it first.
      localEditText.setSelectAllOnFocus(true);
      localBuilder.setTitle(R.string.write_title_goto);
      localBuilder.setView(localView);
      localBuilder.setNegativeButton(android.R.string.cancel, null);
      
      // Only OK routes to onClick. Cancel has no listener and just dismisses.
      localBuilder.setPositiveButton(android.R.string.ok, this);
      dialog = localBuilder.create();
    }
    return dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    // The cast holds because this listener is only attached to the AlertDialog built above.
    Dialog localDialog = (Dialog)dialogInterface;
    EditText localEditText = (EditText)localDialog.findViewById(R.id.write_goto_input);
    localEditText.selectAll();
    String str = localEditText.getText().toString();
    try
    {
      // The entered number is reduced by one before changePage, so 5 requests 4. Empty,
      // non-numeric or overflowing input throws and is swallowed, as is any exception from
      // changePage, leaving the page unchanged.
      int pageIndex = Integer.parseInt(str) + -1;
      writeActivity.writeInterface.changePage(writeActivity.getDocId(), pageIndex);
      return;
    }
    catch (Exception localException)
    {
      // invalid page input is ignored
    }
  }
}
