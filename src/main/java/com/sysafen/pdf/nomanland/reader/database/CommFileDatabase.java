package com.sysafen.pdf.nomanland.reader.database;

import androidx.room.RoomDatabase;

/**
 * Get this through Companion.getInstance so that one instance is shared.
 */
public abstract class CommFileDatabase extends RoomDatabase {

	public abstract CommFileDao fileFavoriteDao();
	public abstract DocumentDAO cloudDao();

	public static final CommFileDatabase$Companion Companion = new CommFileDatabase$Companion();
	/**
	 * volatile, so a thread reading this outside the lock sees a fully built database.
	 */
	static volatile CommFileDatabase instance;
}
