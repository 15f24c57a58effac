package com.dravetec.pdf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.dravetec.pdf.editor.BaseActivity;
import com.dravetec.pdf.editor.SlideShowViewListener;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.utils.FilesExtKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The document SDK's file explorer: lists the documents on the device's shared storage (its folders walked, hidden
 * ones left out) in a list or a grid (ExplorerListView, SOFileGrid, one SaveFileAdapter), in the order that the sort
 * menu picks, and opens the tapped one in the reader (PDFReaderActivity, as started from an explorer).
 */
public class ExplorerActivity extends BaseActivity implements SlideShowViewListener, SOFileGrid$Listener, SortOrderMenu.Listener {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<AppFile> mDocuments = new ArrayList<>();
    private SaveFileAdapter mAdapter;
    private ExplorerListView mListView;
    private SOFileGrid mGrid;
    private SortOrderMenu mSortMenu;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sodk_explorer);
        mAdapter = new SaveFileAdapter(getLayoutInflater());
        mListView = findViewById(R.id.explorer_list);
        mGrid = findViewById(R.id.explorer_grid);
        mSortMenu = findViewById(R.id.explorer_sort_menu);
        mEmptyView = findViewById(R.id.explorer_empty);
        mListView.setAdapter(mAdapter);
        mGrid.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> onItemClicked(mAdapter.getItem(position)));
        mGrid.setListener(this);
        mSortMenu.mListener = this;
        findViewById(R.id.explorer_sort_button).setOnClickListener(v ->
                mSortMenu.setVisibility(mSortMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        Button viewMode = findViewById(R.id.explorer_view_mode_button);
        viewMode.setOnClickListener(v -> {
            boolean toGrid = mGrid.getVisibility() != View.VISIBLE;
            mGrid.setVisibility(toGrid ? View.VISIBLE : View.GONE);
            mListView.setVisibility(toGrid ? View.GONE : View.VISIBLE);
            viewMode.setText(toGrid ? R.string.explorer_list : R.string.explorer_grid);
        });
        File root = Environment.getExternalStorageDirectory();
        new Thread(() -> {
            ArrayList<AppFile> found = new ArrayList<>();
            findDocuments(root, found);
            mHandler.post(() -> {
                mDocuments.clear();
                mDocuments.addAll(found);
                showDocuments();
            });
        }).start();
    }

    /** Adds the documents under dir (and its folders, hidden ones left out) that the reader opens. */
    private static void findDocuments(File dir, List<AppFile> found) {
        File[] files = dir.listFiles(new ExcludingFileFilter(0));
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                findDocuments(file, found);
            } else if (isReaderDocument(file.getName())) {
                LocalAppFile entry = new LocalAppFile();
                entry.loadFromFile(file);
                found.add(entry);
            }
        }
    }

    /** The kinds the host sends to the reader: PDF, Word, Excel, slides and text (HWP has its own viewer). */
    private static boolean isReaderDocument(String name) {
        return FilesExtKt.isPdfFile(name) || FilesExtKt.isDocFile(name) || FilesExtKt.isExcelFile(name)
                || FilesExtKt.isSlideFile(name) || FilesExtKt.isOtherFile(name);
    }

    /** Fills the list and grid with the documents in the sort menu's order. */
    private void showDocuments() {
        mDocuments.sort(comparator(mSortMenu.mSortOrder));
        mAdapter.mItems.clear();
        for (AppFile file : mDocuments) mAdapter.mItems.add(new FileHolder(file));
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mDocuments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Name and type ascending (type by the name's extension), date and size newest and largest first. */
    static Comparator<AppFile> comparator(int order) {
        Comparator<AppFile> byName = (a, b) -> a.name.compareToIgnoreCase(b.name);
        switch (order) {
            case SortOrderMenu.SORT_DATE:
                return Comparator.<AppFile>comparingLong(f -> f.modifiedTime).reversed().thenComparing(byName);
            case SortOrderMenu.SORT_TYPE:
                return Comparator.<AppFile, String>comparing(f -> extensionOf(f.name)).thenComparing(byName);
            case SortOrderMenu.SORT_SIZE:
                return Comparator.<AppFile>comparingLong(f -> f.size).reversed().thenComparing(byName);
            default:
                return byName;
        }
    }

    private static String extensionOf(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    @Override
    public void onSortOrder(int order) {
        showDocuments();
    }

    /** Opens the tapped document in the reader. */
    @Override
    public void onItemClicked(Object item) {
        if (item == null) return;
        AppFile file = ((FileHolder) item).file;
        Intent intent = new Intent(this, PDFReaderActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.fromFile(new File(file.extension)));
        intent.putExtra("STARTED_FROM_EXPLORER", true);
        intent.putExtra("FROM", "explorer");
        startActivity(intent);
    }
}
