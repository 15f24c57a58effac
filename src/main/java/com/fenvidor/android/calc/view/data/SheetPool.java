package com.fenvidor.android.calc.view.data;

/** The visible columns of a pane. */
public class SheetPool extends ObjectPool {

    @Override
    protected PoolItem createItem() {
        return new SheetPoolItem();
    }
}
