/*
 * Shows a tappable summary of document counts for five categories (write, calc, show, PDF, hwp)
 * and opens the full file list for the tapped one. onCreateView inflates the layout, wires up
 * clicks and sets each count label to zero. onActivityCreated, which runs after it, then starts
 * one ItemCountTask per category, each given the selection string MediaQuery builds for that
 * category's type number and the label it belongs to. Tapping a category passes the same type
 * number, 1 to 5, to ActivityHelper.startAllDocs.
 */
package com.fenvidor.android.manager;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.android.manager.local.MediaQuery;
import com.fenvidor.android.manager.viewer.R;

public class FileFilterInfoFragment extends Fragment implements View.OnClickListener {
    /**
     * Count labels for the five categories. They are filled in onCreateView and handed to the
     * count tasks, so they must exist before onActivityCreated runs.
     */
    private TextView writeCountView;
    private TextView slideCountView;
    private TextView calcCountView;
    private TextView pdfCountView;
    private TextView hwpCountView;

    /**
     * The thread pool executor lets the five count tasks run in parallel rather than one after
     * another on AsyncTask's serial default executor.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Activity activity = getActivity();

        //Document
        final String writeSelection = MediaQuery.getSelection(activity, 1);
        ItemCountTask writeCountTask = new ItemCountTask(this, activity, writeCountView);
        writeCountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {writeSelection});

        //Spreadsheet
        final String calcSelection = MediaQuery.getSelection(activity, 2);
        ItemCountTask calcCountTask = new ItemCountTask(this, activity, calcCountView);
        calcCountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {calcSelection});

        //Presentation
        final String showSelection = MediaQuery.getSelection(activity, 3);
        ItemCountTask showCountTask = new ItemCountTask(this, activity, slideCountView);
        showCountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {showSelection});

        //PDF
        final String pdfSelection = MediaQuery.getSelection(activity, 4);
        ItemCountTask pdfCountTask = new ItemCountTask(this, activity, pdfCountView);
        pdfCountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {pdfSelection});

        //Hwp
        final String HwpSelection = MediaQuery.getSelection(activity, 5);
        ItemCountTask hwpCountTask = new ItemCountTask(this, activity, hwpCountView);
        hwpCountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {HwpSelection});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout parameters of the root are not resolved
        // against container.
        View view = inflater.inflate(R.layout.file_filter_info, null);

        View writeFilterInfo = view.findViewById(R.id.file_filter_info_write);
        writeFilterInfo.setOnClickListener(this);
        writeCountView = (TextView) view.findViewById(R.id.file_filter_info_write_count);
        // Each label shows 0 before the count tasks are started.
        writeCountView.setText(String.format("%d", 0));

        View calcFilterInfo = view.findViewById(R.id.file_filter_info_calc);
        calcFilterInfo.setOnClickListener(this);
        calcCountView = (TextView) view.findViewById(R.id.file_filter_info_calc_count);
        calcCountView.setText(String.format("%d", 0));

        View showFilterInfo = view.findViewById(R.id.file_filter_info_show);
        showFilterInfo.setOnClickListener(this);
        slideCountView = (TextView) view.findViewById(R.id.file_filter_info_show_count);
        slideCountView.setText(String.format("%d", 0));

        View pdfFilterInfo = view.findViewById(R.id.file_filter_info_pdf);
        pdfFilterInfo.setOnClickListener(this);
        pdfCountView = (TextView) view.findViewById(R.id.file_filter_info_pdf_count);
        pdfCountView.setText(String.format("%d", 0));

        View hwpFilterInfo = view.findViewById(R.id.file_filter_info_hwp);
        hwpFilterInfo.setOnClickListener(this);
        hwpCountView = (TextView) view.findViewById(R.id.file_filter_info_hwp_count);
        hwpCountView.setText(String.format("%d", 0));
        // The hwp row, its count and its divider are forced visible here, whatever visibility the
        // layout gives them.
        view.findViewById(R.id.file_filter_info_hwp_divider).setVisibility(View.VISIBLE);
        hwpFilterInfo.setVisibility(View.VISIBLE);
        hwpCountView.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * The type numbers match those used for MediaQuery.getSelection in onActivityCreated and the
     * indices in FileFilterMenuView, so a tap opens the list filtered to the counted category.
     * Clicks on any other view do nothing.
     */
    @Override
    public void onClick(View v) {
        final Activity activity = getActivity();
        int id = v.getId();
        if (id == R.id.file_filter_info_write) {
            ActivityHelper.get().startAllDocs(activity, 1);
        }
        else if (id == R.id.file_filter_info_calc) {
            ActivityHelper.get().startAllDocs(activity, 2);
        }
        else if (id == R.id.file_filter_info_show) {
            ActivityHelper.get().startAllDocs(activity, 3);
        }
        else if (id == R.id.file_filter_info_pdf) {
            ActivityHelper.get().startAllDocs(activity, 4);
        }
        else if (id == R.id.file_filter_info_hwp) {
            ActivityHelper.get().startAllDocs(activity, 5);
        }
    }
}
