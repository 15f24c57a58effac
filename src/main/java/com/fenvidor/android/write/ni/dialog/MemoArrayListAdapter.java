/*
 * Backs the comment list with a list of strings, showing each row as its one-based number followed
 * by the text, with one selected row tinted.
 */
package com.fenvidor.android.write.ni.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvidor.android.write.ni.R;

import java.util.ArrayList;

class MemoArrayListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private ArrayList<String> mMemoList = new ArrayList<String>();
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int mSelectedPos = -1;

	public MemoArrayListAdapter(Context context, ArrayList<String> data) {
		inflater = LayoutInflater.from(context);
		// The caller's list is used directly, so remove() changes that same list object.
		mMemoList = data;
	}

	public int getCount() {
		return mMemoList.size();
	}

	public Object getItem(int position) {
		return mMemoList.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View aConvertView, ViewGroup parent) {
		// Example: position 0 holding "Hi" is shown as "1 : Hi".
		String index = String.valueOf(position + 1);
		String item = mMemoList.get(position);
		String indexItem = index + " : " + item;

		View convertView = aConvertView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.write_simple_list_item,
					null);
		}
		TextView txt = (TextView) convertView
				.findViewById(R.id.memo_list_item);
		// Text and background are both set on every call, because a recycled convertView still
		// carries the previous row's text and highlight.
		txt.setText(indexItem);

		// Highlight the selected row
		if (mSelectedPos == position)
			convertView.setBackgroundColor(0xFFBBF1FF);
		else
			convertView.setBackgroundColor(Color.TRANSPARENT);

		return convertView;
	}

	public void remove(int position) {
		mMemoList.remove(position);
	}

	/**
	 * Notifying the adapter redraws the rows, so the highlight moves at once.
	 */
	public void setSelectedPosition(int pos) {
		mSelectedPos = pos;
		notifyDataSetChanged();
	}

}
