/*
 * Room database exposing CommFileDao and DocumentDAO, built lazily by getInstance using
 * double-checked locking on a volatile field.
 */
package com.sysafen.pdf.nomanland.reader.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabase.Builder;

/**
 * Get this through getInstance so that one instance is shared.
 */
public abstract class CommFileDatabase extends RoomDatabase {

	public abstract CommFileDao fileFavoriteDao();
	public abstract DocumentDAO cloudDao();

	/**
	 * Volatile, so a thread that skips the lock still sees a fully built database; it stays null
	 * until the first getInstance call.
	 */
	static volatile CommFileDatabase instance;

    public static CommFileDatabase getInstance(Context context) {
        CommFileDatabase database = CommFileDatabase.instance;
        if (database == null) {
            synchronized (CommFileDatabase.class) {
                // Checked again under the lock because another thread may have built and stored
                // the database after the first null check.
                database = CommFileDatabase.instance;
                if (database == null) {
                    Builder<CommFileDatabase> builder = Room.databaseBuilder(context, CommFileDatabase.class, "pdf-file-database.db");
                    // no required migrations, destructive downgrades allowed
                    builder.fallbackToDestructiveMigration();
                    database = builder.build();
                    CommFileDatabase.instance = database;
                }
            }
        }

        return database;
    }
}
