package com.lordedor.office;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLite store of the last position per path. open() must be called before add or get, since
 * mDatabase is null until then.
 */
class LordedorOfficeViewerActivity$History extends SQLiteOpenHelper {

	private static final String TABLE_NAME = "history";
	final LordedorOfficeViewerActivity activity;
	private SQLiteDatabase mDatabase = null;
	private static final int MAX_ITEM = 1000;

	public LordedorOfficeViewerActivity$History(LordedorOfficeViewerActivity activity, Context context) {
		super(context, "history", null, 1);
		this.activity = activity;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// UNIQUE on path makes INSERT OR REPLACE keep one row per file.
		String cmd = "CREATE TABLE history (path TEXT UNIQUE, position FLOAT, time INTEGER);";
		try {
			db.execSQL(cmd);
		} catch (SQLException e) {
			if(Constants.DEBUG) {
				Log.d("LordedorViewerActivity", "Cannot create history db\n");
			}
		}
	}

	public void addFilePosition(String path, float position) {
		try {
			mDatabase
					.execSQL("INSERT OR REPLACE INTO history VALUES(?, " + position
							+ ", CURRENT_TIMESTAMP);", new Object[] { path });
			// Deletes rows older than the 1001st newest time. With 1000 rows or fewer the subquery
			// yields NULL and nothing is deleted.
			mDatabase
					.execSQL("DELETE FROM history WHERE time < (SELECT time FROM history ORDER BY time DESC LIMIT 1 OFFSET 1000);");
		} catch (SQLException e) {
			if(Constants.DEBUG) {
				Log.d("LordedorViewerActivity", "SQL error");
			}
		}
	}

	public float getFilePosition(String path) {
		// Returns 0 when the path has no row.
		float ret = 0;
		String selection = "path = ?";

		Cursor cursor = mDatabase.query(TABLE_NAME, new String[] { "position" }, selection, new String[] { path }, null, null, null);
		if (cursor.moveToFirst())
			ret = cursor.getFloat(cursor.getColumnIndex("position"));
		
		cursor.close();
		return ret;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		mDatabase = getWritableDatabase();
	}

	@Override
	public void close() {
		mDatabase.close();
	}

}
