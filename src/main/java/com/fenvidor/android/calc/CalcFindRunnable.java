/*
 * Worker-thread body of one find. In replace-all mode it searches the whole workbook and turns
 * highlighting on. Otherwise it continues from the last hit when running is set, or starts from
 * the view's top-left cell. Each path reports through postResult.
 */
package com.fenvidor.android.calc;

final class CalcFindRunnable implements Runnable{
    private final CalcFindHandler finder;

    @Override
    public final void run() {
        
        if (finder.replaceAllMode) {
            
            finder.postResult(finder.findInWorkbook(finder.keyword));
            finder.setHighlight(true);
            
            return;
        }
        
        finder.postResult(finder.running ? 
                finder.findInCurrentSheet(finder.keyword) : 
                finder.findFromSelection(finder.keyword));
    }

    public CalcFindRunnable(final CalcFindHandler finder) {
        this.finder = finder;
    }
}
