package com.dravetec.pdf;

import com.dravetec.pdf.editor.BaseActivity;
import com.dravetec.pdf.editor.SlideShowViewListener;

/**
 * Abstract base joining BaseActivity with SlideShowViewListener. It declares nothing itself.
 */
public abstract class ExplorerActivity extends BaseActivity implements SlideShowViewListener {
}
