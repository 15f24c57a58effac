package com.dravetec.pdf.editor;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the document SDK's own screens (the path chooser). */
public class BaseActivity extends AppCompatActivity {
}
