package com.lordedor.office;

/**
 * Adds nothing to OnPositionChangeListener.
 */
public interface LordedorOfficeViewerActivity$IPositionChangeListener extends
		LordedorOfficeEngineView.OnPositionChangeListener {
}
