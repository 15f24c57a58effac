/*
 * Lets the user jump to a cell reference typed into the activity's input dialog. doIt shows the
 * dialog and marks the book view as showing a dialog. The button handler reads the text, quotes
 * the sheet name when needed, and compiles and evaluates it as a range formula. It then either
 * switches sheets and applies the selection, or selects and scrolls on the active sheet. A result
 * that is not a cell region, or that points to a hidden sheet while hidden sheets are not shown,
 * ends in an invalid-reference toast.
 */
package com.fenvidor.android.calc.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.formula.FormulaContext;
import com.tf.spreadsheet.doc.util.TextUtils;
import com.fenvidor.android.calc.CalcAction;
import com.fenvidor.android.calc.CalcPreferences;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.view.BookView;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.calcchart.util.CVMutableEvent;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.TFActivity;

public final class FormulaInputAction extends CalcAction implements DialogInterface.OnClickListener, View.OnClickListener {
    
    public FormulaInputAction(TFActivity activity, int actionID) {
        super(activity, actionID);
    }
    
    /**
     * Performs this action.
     */
    @Override
    public final void doIt(ActionBundle data) {
        
        CalcViewerActivity activity = getCalcActivity();
        
        AlertDialog dialog = getCalcActivity().getInputDialog();
        // The dialog flag is cleared 3000 ms after dismissal rather than at once, so the book view
        // keeps its dialog state briefly after the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public final void onDismiss(DialogInterface dialog) {
                activity.getHandler().postDelayed(new Runnable() {
                    
                    @Override
                    public final void run() {
                        activity.getBookView().setShowDialog(false);
                    }
                    
                }, 3000);
            }
            
        });
        // Pan mode keeps the input field visible above the soft keyboard.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.show();
        // show() comes first because an AlertDialog returns its buttons only after it has been
        // created.
        dialog.getButton(Dialog.BUTTON1).setEnabled(false);
        // Set bg resource for two buttons.
        dialog.getButton(Dialog.BUTTON1).setBackgroundResource(R.drawable.actionbar_item_bg);
        dialog.getButton(Dialog.BUTTON2).setBackgroundResource(R.drawable.actionbar_item_bg);
        
        // Paired with the delayed reset in the dismiss listener above.
        activity.getBookView().setShowDialog(true);
    }
    
    /**
     * event handler for the button in the input dialog.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CalcViewerActivity activity = getCalcActivity();

        Dialog actual = (Dialog) dialog;
        
        EditText inputField = (EditText) actual.findViewById(R.id.field_input);
        
        // select the content
        inputField.selectAll();
        
        String reference = inputField.getText().toString();
        
        try {
            // Text before the first '!' is the sheet name. For example, My Sheet!A1 becomes 'My
            // Sheet'!A1 when TextUtils says the name needs quoting.
            int pos = reference.indexOf('!');
            if (pos >= 0) {
                
                String sheetName = reference.substring(0, pos);
                if (TextUtils.needsQuoting(sheetName)) {
                    reference = "'" + sheetName + "'" + reference.substring(pos);
                }
            }
            
            FilterWorkbook book = activity.getBookView().book;
            
            FormulaContext context = book.getFormulaTable();
            
            // The leading "=" turns the text into a formula, which is compiled as a single range
            // relative to the active sheet.
            byte[] parsed = context.getParser().compileSingleRange("=" + reference, book.getActiveSheetIndex(), true);
            
            Object result = context.getFunctions().evaluateArrayFormula(parsed, book.getActiveSheetIndex());
            
            // Only a CellRegion result is a valid target; anything else falls through to the
            // invalid-reference toast.
            if (result instanceof CellRegion) {
                
                CellRegion region = (CellRegion) result;
                
                CVSheet region_sheet = book.getSheet(region.resolveSheetIndex(book));
                
                // A hidden sheet can be reached only when the preference to show hidden sheets is
                // on.
                if (region_sheet.hidden && !CalcPreferences.isShowHiddenSheets(activity)) {
                    activity.showToast(activity.getResources().getString(R.string.calc_msg_invalid_ref), false);
                    return;
                }
                
                // For another sheet, the top row and left column are set without firing events.
                // The workbook then applies the whole region as the selection, and the view is
                // refreshed.
                if (region.resolveSheetIndex(book) != book.getActiveSheetIndex()) {
                    activity.getBookView().zoomEnabledFlag = true;
                    region_sheet.setTopRowNoEvent(region.getArea(0).firstRow);
                    region_sheet.setLeftColNoEvent(region.getArea(0).firstCol);
                    book.applySelection(region);
                    activity.refreshView();
                } else {
                    // be careful when applying plural coordinates.
                    CellRange range = region.getArea(0);
                    
                    BookView bookview = getCalcActivity().getBookView();
                    
                    Sheet sheet = bookview.activeSheet;
                    SheetSelection selection = sheet.getSelection();
                    
                    // check whether the refered is a merged cell or not.
                    if (!(!sheet.getCellFormat(range.firstRow, range.firstCol).isMerged())) {
                        // the refered cell is merged: select the range the sheet gives for it.
                        selection.setRange(sheet.getAutoFilterRange(range.firstRow, range.firstCol));
                    } else {
                        // normal case, set the region as-is.
                        selection.setRange(range);
                    }
                    
                    // scroll to the destination.
                    bookview.scrollToCell(range.firstRow, range.firstCol, true);
                    // Selection Changed 
                    activity.propertyChange(CVMutableEvent.obtain(activity, "selction", null, null));
                    
                }
                
                // A successful jump clears any shape selection and makes the cell selection
                // visible again.
                activity.setSelectedShapes((ShapeList) null);
                activity.getBookView().postCellSelectionVisibility(true);
                return;
            }
            
        } catch (Exception e) {
            // reported below as an invalid reference
        }
        // Reached both after a non-region result and after any parse or evaluation exception.
        activity.showToast(activity.getResources().getString(R.string.calc_msg_invalid_ref), false);
    }
}
