package com.fenvidor.android.calc.view;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.util.CalcUtils;

/**
 * Resizes a column on a background thread while a processing dialog is shown.
 */
public final class ColHeaderTask extends AsyncTask {
	/**
	 * The column header view that performs the resize.
	 */
	
	final ColHeaderView headerView;
	
	/**
	 * The index of the column header to resize.
	 */
	
	protected int headerIndex;
	
	/**
	 * The progress dialog shown while the task runs.
	 */
	
	protected ProgressDialog progressDialog;
	
	public ColHeaderTask(ColHeaderView hnds, int objectIndex) {
		super();
		this.headerView = hnds;
		this.headerIndex = objectIndex;
	}
	
	/**
	 * params[0] must be an Integer holding the separator value, or the cast throws.
	 */
	@Override
	public final Object doInBackground(final Object[] params) {
		Integer[] parms = (Integer[]) params;
		final int sepValue = parms[0].intValue();
		this.headerView.resizeColumns(this.headerIndex, sepValue);
		return null;
	}
	
    @Override
    public final void onPostExecute(final Object result) {
    	if (this.progressDialog.isShowing())
    		this.progressDialog.cancel();
    }
	
	/**
	 * The header view's context must be a CalcViewerActivity. The dialog is created here, before
	 * the background work starts.
	 */
	@Override
	public final void onPreExecute() {
		this.progressDialog = CalcUtils.createProcessingDialog((CalcViewerActivity) this.headerView.getContext(), null);
		this.progressDialog.show();
	}	
}
