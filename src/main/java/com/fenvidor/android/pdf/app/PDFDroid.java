/*
 * PDFDroid is a list-based file browser that starts at the external storage directory and shows
 * subdirectories and .pdf files. Tapping a directory or the ".." row changes currentDir and
 * rebuilds the list through refreshFileList(). Tapping a PDF opens it in RenderScreen. Back moves
 * up until the root is reached, and currentDir is kept across activity recreation.
 */
package com.fenvidor.android.pdf.app;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class PDFDroid extends ListActivity
{
  private static final File rootDir = new File(Environment.getExternalStorageDirectory().getPath());

  /**
   * The directory being listed; every navigation step changes it and then calls refreshFileList.
   */
  private File currentDir;
  /**
   * Parallel to the adapter's titles, so a list position indexes directly into this array.
   */
  private File[] entries;

  private void refreshFileList()
  {
    // Keeps directories, and files whose lowercased name ends in ".pdf".
    this.entries = currentDir.listFiles(new FileFilter()
    {
      public boolean accept(File file) {
        return (file.isDirectory()) || ((file.isFile()) && (file.getName().toLowerCase(Locale.US).endsWith(".pdf")));
      }
    });

    // listFiles returns null for an unreadable directory, which is shown as an empty list.
    if (this.entries == null) {
      this.entries = new File[0];
    }
    // Sorts directories before files, and sorts each group by name ignoring case.
    Arrays.sort(this.entries, new Comparator()
    {
      public int compare(Object o1, Object o2) {
        File f1 = (File)o1;
        File f2 = (File)o2;

        boolean d1 = f1.isDirectory();
        boolean d2 = f2.isDirectory();

        if ((d1) && (!d2)) {
          return -1;
        }
        if ((!d1) && (d2)) {
          return 1;
        }
        return f1.getName().compareToIgnoreCase(f2.getName());
      }
    });
    // A synthetic ".." entry goes at index 0 whenever the directory has a parent, even at the
    // root.
    if (this.currentDir.getParent() != null) {
      File[] newEntries = new File[this.entries.length + 1];
      System.arraycopy(this.entries, 0, newEntries, 1, this.entries.length);

      newEntries[0] = new File("..");
      this.entries = newEntries;
    }

    String[] entryTitles = new String[this.entries.length];

    for (int i = 0; i < this.entries.length; i++) {
      entryTitles[i] = this.entries[i].getName();
    }
    ArrayAdapter filelist = new ArrayAdapter(this, android.R.layout.simple_list_item_1, entryTitles);

    setListAdapter(filelist);
  }

  public void onBackPressed() {
    File parent = this.currentDir.getParentFile();
    // Back goes up one level until currentDir matches rootDir, ignoring case; after that the
    // activity's default back handling runs.
    if ((this.currentDir.getPath().compareToIgnoreCase(rootDir.getPath()) != 0) && (parent != null)) {
      this.currentDir = parent;
      refreshFileList();
    }
    else
      super.onBackPressed();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      this.currentDir = ((File)savedInstanceState.getSerializable("curDir"));
    }
    else {
      this.currentDir = rootDir;
    }
    refreshFileList();
  }

  public void onListItemClick(ListView listView, View parent, int position, long id) {
    File selection = this.entries[position];
    // The ".." row is recognised by its path, since new File("..") keeps that path.
    if (selection.getPath().equals("..")) {
      this.currentDir = this.currentDir.getParentFile();
      refreshFileList();
    } else if (selection.isDirectory()) {
      this.currentDir = selection;
      refreshFileList();
    } else {
      // Opens the chosen PDF in RenderScreen with a VIEW intent and a file URI.
      Intent result = new Intent("android.intent.action.VIEW", Uri.fromFile(selection), this, RenderScreen.class);

      startActivityForResult(result, 0);
    }
  }

  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("curDir", this.currentDir);
  }
}
