/*
 * Opens copy.db and creates its single copies table, whose columns match the names in
 * CopyProvider$Copy.
 */
package com.fenvidor.android.common.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CopyProvider$DatabaseHelper extends SQLiteOpenHelper {
    public CopyProvider$DatabaseHelper(Context context) {
        super(context, "copy.db", null, 2);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE copies (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, extra INTEGER);");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change throws away every stored row and rebuilds the table empty.
        db.execSQL("DROP TABLE IF EXISTS copies");
        this.onCreate(db);
    }
}
