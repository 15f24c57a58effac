/*
 * Implemented by the context SBeamModeObserver calls whenever sbeam_mode changes.
 */
package com.fenvidor.android.common.helper;

public interface SBeamUrisCallback {

	void setSBeamUris();
}
