package com.fenvidor.android.calc.view.data;

/** A visible row. */
public class ViewPoolItem extends PoolItem {
}
