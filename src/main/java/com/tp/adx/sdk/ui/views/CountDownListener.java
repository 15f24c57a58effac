/*
 * Declares no methods; used as CountDownAnimiView's listener type.
 */
package com.tp.adx.sdk.ui.views;

public interface CountDownListener {
}
