package com.fenvidor.android.calc.view.data;

/** The visible rows of a pane. */
public class ViewPool extends ObjectPool {

    @Override
    protected PoolItem createItem() {
        return new ViewPoolItem();
    }
}
