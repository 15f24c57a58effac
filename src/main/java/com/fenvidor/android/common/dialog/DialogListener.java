/*
 * Declares an empty marker interface for dialog listeners, with no methods.
 */
package com.fenvidor.android.common.dialog;

public interface DialogListener
{
}
