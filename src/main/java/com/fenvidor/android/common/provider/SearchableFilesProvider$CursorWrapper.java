/*
 * Wraps a MediaStore files cursor so search suggestions can read it. Column names are translated
 * both ways between the suggestion names and the underlying ones: title to suggest_text_1, _data
 * to suggest_text_2 and _id to suggest_intent_data_id. Every other Cursor call goes straight to
 * the wrapped cursor, so position, values, observers and lifetime are all the peer's.
 */
package com.fenvidor.android.common.provider;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

class SearchableFilesProvider$CursorWrapper implements Cursor {
    final SearchableFilesProvider provider;
    /**
     * The cursor that calls are forwarded to; closing the wrapper closes it.
     */
    Cursor peer;

    public SearchableFilesProvider$CursorWrapper(SearchableFilesProvider provider, Cursor peer) {
        this.provider = provider;
        this.peer = peer;
    }

    public void close() {
        this.peer.close();
    }

    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        this.peer.copyStringToBuffer(columnIndex, buffer);
    }

    public void deactivate() {
        this.peer.deactivate();
    }

    /**
     * Column indexes are the peer's own, so value getters such as this one need no renaming.
     */
    public byte[] getBlob(int columnIndex) {
        return this.peer.getBlob(columnIndex);
    }

    public int getColumnCount() {
        return this.peer.getColumnCount();
    }

    /**
     * Rewrites a suggestion name to the peer's column before the lookup, so suggest_text_1 becomes
     * title. Any other name passes through unchanged, and a null name throws NullPointerException
     * from equals.
     */
    public int getColumnIndex(String columnName) {
        if (columnName.equals("suggest_text_1")) {
            columnName = "title";
        } else if (columnName.equals("suggest_text_2")) {
            columnName = "_data";
        } else if (columnName.equals("suggest_intent_data_id")) {
            columnName = "_id";
        }

        return this.peer.getColumnIndex(columnName);
    }

    /**
     * Same renaming as getColumnIndex, but the peer throws IllegalArgumentException when the
     * resulting name is missing.
     */
    public int getColumnIndexOrThrow(String columnName) {
        if (columnName.equals("suggest_text_1")) {
            columnName = "title";
        } else if (columnName.equals("suggest_text_2")) {
            columnName = "_data";
        } else if (columnName.equals("suggest_intent_data_id")) {
            columnName = "_id";
        }

        return this.peer.getColumnIndexOrThrow(columnName);
    }

    /**
     * Inverse of the lookup renaming. When the peer's column i is title, this reports
     * suggest_text_1, and getColumnIndex of that name gives i again.
     */
    public String getColumnName(int columnIndex) {
        String column = this.peer.getColumnName(columnIndex);
        if (column.equals("title")) {
            column = "suggest_text_1";
        } else if (column.equals("_data")) {
            column = "suggest_text_2";
        } else if (column.equals("_id")) {
            column = "suggest_intent_data_id";
        }

        return column;
    }

    /**
     * Renames each entry of the array the peer returned and returns that same array, so [title,
     * _data, _id] becomes [suggest_text_1, suggest_text_2, suggest_intent_data_id].
     */
    public String[] getColumnNames() {
        String[] names = this.peer.getColumnNames();

        for(int i = 0; i < names.length; ++i) {
            String column = names[i];
            if (column.equals("title")) {
                column = "suggest_text_1";
            } else if (column.equals("_data")) {
                column = "suggest_text_2";
            } else if (column.equals("_id")) {
                column = "suggest_intent_data_id";
            }

            names[i] = column;
        }

        return names;
    }

    public int getCount() {
        return this.peer.getCount();
    }

    public double getDouble(int columnIndex) {
        return this.peer.getDouble(columnIndex);
    }

    public Bundle getExtras() {
        return this.peer.getExtras();
    }

    public float getFloat(int columnIndex) {
        return this.peer.getFloat(columnIndex);
    }

    public int getInt(int columnIndex) {
        return this.peer.getInt(columnIndex);
    }

    public long getLong(int columnIndex) {
        return this.peer.getLong(columnIndex);
    }

    public Uri getNotificationUri() {
        return this.peer.getNotificationUri();
    }

    public int getPosition() {
        return this.peer.getPosition();
    }

    public short getShort(int columnIndex) {
        return this.peer.getShort(columnIndex);
    }

    public String getString(int columnIndex) {
        return this.peer.getString(columnIndex);
    }

    public int getType(int columnIndex) {
        return this.peer.getType(columnIndex);
    }

    public boolean getWantsAllOnMoveCalls() {
        return this.peer.getWantsAllOnMoveCalls();
    }

    public boolean isAfterLast() {
        return this.peer.isAfterLast();
    }

    public boolean isBeforeFirst() {
        return this.peer.isBeforeFirst();
    }

    public boolean isClosed() {
        return this.peer.isClosed();
    }

    public boolean isFirst() {
        return this.peer.isFirst();
    }

    public boolean isLast() {
        return this.peer.isLast();
    }

    public boolean isNull(int columnIndex) {
        return this.peer.isNull(columnIndex);
    }

    /**
     * Movement is the peer's, so the wrapper neither adds nor skips rows.
     */
    public boolean move(int offset) {
        return this.peer.move(offset);
    }

    public boolean moveToFirst() {
        return this.peer.moveToFirst();
    }

    public boolean moveToLast() {
        return this.peer.moveToLast();
    }

    public boolean moveToNext() {
        return this.peer.moveToNext();
    }

    public boolean moveToPosition(int position) {
        return this.peer.moveToPosition(position);
    }

    public boolean moveToPrevious() {
        return this.peer.moveToPrevious();
    }

    public void registerContentObserver(ContentObserver observer) {
        this.peer.registerContentObserver(observer);
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        this.peer.registerDataSetObserver(observer);
    }

    public boolean requery() {
        return this.peer.requery();
    }

    public Bundle respond(Bundle extras) {
        return this.peer.respond(extras);
    }

    /**
     * Ignores the given extras; getExtras keeps returning the peer's own.
     */
    public void setExtras(Bundle extras) {
    }

    /**
     * Notifications register on the peer, which holds the observers.
     */
    public void setNotificationUri(ContentResolver cr, Uri uri) {
        this.peer.setNotificationUri(cr, uri);
    }

    public void unregisterContentObserver(ContentObserver observer) {
        this.peer.unregisterContentObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.peer.unregisterDataSetObserver(observer);
    }
}
