package com.fenvidor.android.calc.view.data;

/** A visible column. */
public class SheetPoolItem extends PoolItem {
}
