/*
 * Shows one text field for editing a text-box annotation, pre-filled with the given text. OK
 * copies the field into the annotation's contents and invalidates the render view so the page
 * redraws with the new text. Cancel leaves the annotation as it was. show opens the dialog, then
 * focuses the field and raises the keyboard after a short delay.
 */
package com.fenvidor.android.pdf.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenvidor.android.common.util.KeyboardUtils;
import com.fenvidor.android.pdf.cpdf.Annotation;
import com.fenvidor.android.pdf.lib.R;

public final class TextBoxDialog extends AlertDialog {
   private String text;
   private Annotation comment;
   private RenderView renderView;
   private EditText editText;

   public TextBoxDialog(Context context, String text, Annotation comment, RenderView renderView) {
      super(context);
      this.text = text;
      this.comment = comment;
      this.renderView = renderView;
      this.setTitle(R.string.tfp_misc_text_box);
      Resources resources = context.getApplicationContext().getResources();
      View view = this.getLayoutInflater().inflate(R.layout.tfp_edit_text_box_dialog, null);
      this.editText = (EditText)view.findViewById(R.id.tfp_edit_text_box_dialog);
      // Emoji input is discouraged in two ways: through the private IME option and through
      // EmojiInputFilter on the field.
      this.editText.setPrivateImeOptions("disableEmoticonInput=true;");
      this.editText.setFilters(new InputFilter[]{new EmojiInputFilter(context)});
      if (this.text != null) {
         this.editText.setText(this.text);
         // Puts the cursor after the existing text, so typing adds to it.
         this.editText.setSelection(this.editText.getText().length());
      }

      this.setView(view);
      // -1 is AlertDialog's positive button slot. The text is saved only in this handler, so
      // closing the dialog any other way keeps the old contents.
      this.setButton(-1, resources.getString(R.string.tfp_misc_ok), new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialog, int which) {
            String value = TextBoxDialog.this.editText.getText().toString();
            TextBoxDialog.this.comment.setContents(value);
            // The annotation changed outside the view, so the view must be invalidated to redraw
            // it.
            TextBoxDialog.this.renderView.invalidate();
         }
      });
      this.setButton(-2, resources.getString(R.string.tfp_misc_cancel), new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialog, int which) {
            TextBoxDialog.this.cancel();
         }
      });
   }

   @Override
   public final void show() {
      super.show();
      if (this.editText != null) {
         // Focus the field and open the keyboard once the dialog is shown
         this.editText.postDelayed(new Runnable() {
            @Override
            public final void run() {
               TextBoxDialog.this.editText.requestFocus();
               // "input_method" is the system service name that returns the InputMethodManager.
               KeyboardUtils.showKeyboard((InputMethodManager)TextBoxDialog.this.getContext().getSystemService("input_method"), TextBoxDialog.this.editText, 0, null);
            }
         }, 100L);
      }

   }
}
