package com.fenvidor.android.calc.view;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.util.CalcUtils;

/**
 * Sets a row height on a background thread while a processing dialog is shown.
 */
public final class RowHeaderTask extends AsyncTask {
	/**
	 * The row header view that performs the resize.
	 */
	
	final RowHeaderView headerView;
	
	/**
	 * The index of the row header to resize.
	 */
	
	protected int headerIndex;
	
	/**
	 * The progress dialog shown while the task runs.
	 */
	
	protected ProgressDialog progressDialog;
	
	public RowHeaderTask(RowHeaderView headerView, int index) {
		super();
		this.headerView = headerView;
		this.headerIndex = index;
	}
	
	/**
	 * params[0] must be an Integer holding the height in pixels, or the cast throws.
	 */
	@Override
	public final Object doInBackground(Object[] params) {
		Integer[] parms = (Integer[]) params;
		int pxHeight = parms[0].intValue();
		headerView.setRowHeight(headerIndex, pxHeight);
		return null;
	}
	
    @Override
    public final void onPostExecute(Object result) {
    	if (progressDialog.isShowing())
    		progressDialog.cancel();
    }
	
	/**
	 * The header view's context must be a CalcViewerActivity. The dialog is created here, before
	 * the background work starts.
	 */
	@Override
	public final void onPreExecute() {
		progressDialog = CalcUtils.createProcessingDialog((CalcViewerActivity)headerView.getContext(), null);
		
		progressDialog.show();
	}	
}
