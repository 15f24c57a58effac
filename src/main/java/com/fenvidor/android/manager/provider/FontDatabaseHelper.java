/*
 * Creates the font.db SQLite database at schema version 1 with a single font table. On any version
 * upgrade the table is dropped and recreated, which discards every stored row.
 */
package com.fenvidor.android.manager.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class FontDatabaseHelper  extends SQLiteOpenHelper {
    public FontDatabaseHelper(Context context) {
        super(context, "font.db", null, 1);
    }

    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE font (_id INTEGER PRIMARY KEY, description LONG, filename TEXT, mdate TEXT, meta TEXT);");
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS font");
        onCreate(db);
    }
}
