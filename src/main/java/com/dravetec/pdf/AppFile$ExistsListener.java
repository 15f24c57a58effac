package com.dravetec.pdf;

/**
 * Callback handed to AppFile.exists, which reports through onResult.
 */
public interface AppFile$ExistsListener
{
	public void onResult(boolean flag);
}
