package com.fenvidor.android.write.ni.ui;

/**
 * One handle of a selected table (TableTrackerInfo.HandlerType) as the native engine lists it.
 */
public class HandlerBound {
}
