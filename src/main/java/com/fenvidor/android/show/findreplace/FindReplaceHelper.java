/*
 * Holds a TextFinder built over a search context and turns a FindMatch into a selection in the
 * editor. selectMatch ends any active text edit and then opens editing on the target document's
 * shape. It then selects the range from the match's start to its end. Any exception along the way
 * is printed and swallowed.
 */
package com.fenvidor.android.show.findreplace;

import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Direction;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowModeController;
import com.fenvidor.android.show.text.TextRange;

/**
 *  찾기를 수행하고 찾은 결과를 선택하는 클래스.
 */
public final class FindReplaceHelper{

    public TextFinder finder;
    private FindPlaceholder marker;

    public FindReplaceHelper( SearchContext sc, FindPlaceholder holder ) {
        finder = new TextFinder(sc);
        marker = holder;
    }

    public final void selectMatch(ShowActivity activity, FindMatch match, DefaultStyledDocument target){
        try{
            ShowModeController modeHandler = activity.getModeController();
            if( modeHandler.hasTextFocus() ){
                modeHandler.endTextEdit();
            }

            // With a null match or a null target the text edit has still been ended, so text focus
            // is cleared and nothing is selected.
            if ( match != null && target != null ) {
                modeHandler.beginTextEdit(target, null, target.getShapeObject(), null);
                TextRange found = new TextRange(match.start,
                                   Direction.FORWARD,
                                   match.end,
                                   Direction.BACKWARD,
                                   0,
                                   0);
                modeHandler.getSelectableRootView().getSelection().selectRange(null, found, false);
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
