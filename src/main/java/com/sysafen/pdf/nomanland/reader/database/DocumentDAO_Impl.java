/*
 * Implements DocumentDAO over the cloud_account table of a Room database. Update and delete
 * methods acquire one of the shared statement helpers built in the constructor, bind their
 * arguments, run the statement inside a transaction and release it. insertAll hands its list to
 * the insertion adapter in one transaction. Read methods bind a pooled RoomSQLiteQuery, copy the
 * cursor into the result, and close the cursor before releasing the query. Every method asserts it
 * is not inside a suspending transaction and then blocks on the calling thread. A null email or
 * type argument matches no rows, because email = NULL is never true in SQL.
 */
package com.sysafen.pdf.nomanland.reader.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto;

import java.util.ArrayList;
import java.util.List;

public final class DocumentDAO_Impl implements DocumentDAO {
    /**
     * The database that every statement and query runs against; it also owns the transaction each
     * write opens and closes.
     */
    public final RoomDatabase __db;
    public final CloudAccInsertionAdapter __insertionAdapterOfCloudAccDto;
    public final DeleteAccountStatement __preparedStmtOfDelete;
    public final UpdateDisplayNameStatement __preparedStmtOfUpdate;
    public final DeactivateAccountStatement __preparedStmtOfDisActiveAccount;
    public final ActiveAccountStatement __preparedStmtOfActiveAccount;

    /**
     * Builds one helper for each SQL statement against the same database. Each helper compiles its
     * SQL when first acquired and reuses that statement while it is not in use.
     */
    public DocumentDAO_Impl(CommFileDatabase commFileDatabase) {
        this.__db = commFileDatabase;
        this.__insertionAdapterOfCloudAccDto = new CloudAccInsertionAdapter(commFileDatabase);
        this.__preparedStmtOfDelete = new DeleteAccountStatement(commFileDatabase);
        this.__preparedStmtOfUpdate = new UpdateDisplayNameStatement(commFileDatabase);
        this.__preparedStmtOfDisActiveAccount = new DeactivateAccountStatement(commFileDatabase);
        this.__preparedStmtOfActiveAccount = new ActiveAccountStatement(commFileDatabase);
    }

    /**
     * Sets isLastActive to 1 for rows with this email and leaves all other rows unchanged, so
     * several accounts can be flagged at once. For example, calling disActiveAccount and then
     * activeAccount with one email leaves only that email's rows reading back as active.
     */
    @Override
    public final void activeAccount(final String email) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfActiveAccount.acquire();
        if (email == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, email);
        }
        // setTransactionSuccessful runs only after the update returns. If executeUpdateDelete
        // throws, endTransaction in the finally block rolls the change back.
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Release runs even on failure, so the cached statement becomes free for the next
            // acquire.
            this.__preparedStmtOfActiveAccount.release(acquire);
        }
    }

    /**
     * Returns true when at least one row has the given email. EXISTS yields exactly one row
     * holding 1 or 0, so moveToFirst fails only on an empty cursor, and that case also returns
     * false.
     */
    @Override
    public final boolean checkExistAccount(final String email) {
        // The 1 is the argument count, which sizes the pooled query's binding slots.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT EXISTS (SELECT 1 FROM cloud_account WHERE email = ?)", 1);
        if (email == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, email);
        }
        this.__db.assertNotSuspendingTransaction();
        // The false flag and null signal ask for a plain cursor, with no copying and no
        // cancellation support.
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            return query.moveToFirst() && query.getInt(0) != 0;
        } finally {
            // The cursor is closed before the query returns to Room's pool. Both steps sit in the
            // finally block, so an exception while reading still frees them.
            query.close();
            acquire.release();
        }
    }

    /**
     * Removes every row with the given email inside its own transaction; deleting an email that is
     * not present changes nothing and raises no error.
     */
    @Override
    public final void delete(final String email) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDelete.acquire();
        if (email == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, email);
        }
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDelete.release(acquire);
        }
    }

    /**
     * Clears the active flag on all accounts; nothing is bound because the statement has no
     * placeholders.
     */
    @Override
    public final void disActiveAccount() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDisActiveAccount.acquire();
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDisActiveAccount.release(acquire);
        }
    }

    /**
     * Returns all rows with the given email as a raw ArrayList of CloudAccDto, empty when none
     * match. An exception while mapping propagates after the cursor and query are released.
     */
    @Override
    public final ArrayList findByEmail(final String email) {
        ArrayList arrayList;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM cloud_account WHERE email = ?", 1);
        if (email == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, email);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Column positions are looked up by name once, before the loop, because SELECT * gives
            // no fixed order. A missing column throws instead of reading the wrong field.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "email");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "personId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "firstName");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "lastName");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "displayName");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "authCode");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "googleIdToken2");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "photoUrl");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "isLastActive");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "cloudType");
            // getCount presizes the list to the number of result rows.
            arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                CloudAccDto cloudAccDto = new CloudAccDto();
                // Text columns are null-checked first, so SQL NULL maps to a Java null.
                cloudAccDto.setEmail(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                cloudAccDto.setPersonId(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2));
                cloudAccDto.setFirstName(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
                cloudAccDto.setLastName(query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4));
                cloudAccDto.setDisplayName(query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5));
                cloudAccDto.setAuthCode(query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6));
                cloudAccDto.setGoogleIdToken2(query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7));
                cloudAccDto.setPhotoUrl(query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8));
                // isLastActive is read as an integer and any non-zero value becomes true, matching
                // the 1 or 0 that the insertion adapter writes.
                cloudAccDto.setLastActive(query.getInt(columnIndexOrThrow9) != 0);
                cloudAccDto.setCloudType(query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10));
                arrayList.add(cloudAccDto);
            }
        } finally {
            query.close();
            acquire.release();
        }
        return arrayList;
    }

    @Override
    public final ArrayList getAllNormal() {
        ArrayList arrayList;
        // The argument count is 0 because this query has no placeholders.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM cloud_account ORDER BY email DESC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "email");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "personId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "firstName");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "lastName");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "displayName");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "authCode");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "googleIdToken2");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "photoUrl");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "isLastActive");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "cloudType");
            arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                CloudAccDto cloudAccDto = new CloudAccDto();
                cloudAccDto.setEmail(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                cloudAccDto.setPersonId(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2));
                cloudAccDto.setFirstName(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
                cloudAccDto.setLastName(query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4));
                cloudAccDto.setDisplayName(query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5));
                cloudAccDto.setAuthCode(query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6));
                cloudAccDto.setGoogleIdToken2(query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7));
                cloudAccDto.setPhotoUrl(query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8));
                cloudAccDto.setLastActive(query.getInt(columnIndexOrThrow9) != 0);
                cloudAccDto.setCloudType(query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10));
                arrayList.add(cloudAccDto);
            }
        } finally {
            query.close();
            acquire.release();
        }
        return arrayList;
    }

    /**
     * Returns the accounts whose cloudType equals type, sorted by email descending. A null type
     * matches nothing, even rows whose cloudType is NULL, since cloudType = NULL is never true.
     */
    @Override
    public final ArrayList getCloudByType(final String type) {
        ArrayList arrayList;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM cloud_account WHERE cloudType =? ORDER BY email DESC", 1);
        if (type == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, type);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "email");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "personId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "firstName");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "lastName");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "displayName");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "authCode");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "googleIdToken2");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "photoUrl");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "isLastActive");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "cloudType");
            arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                CloudAccDto cloudAccDto = new CloudAccDto();
                cloudAccDto.setEmail(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                cloudAccDto.setPersonId(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2));
                cloudAccDto.setFirstName(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
                cloudAccDto.setLastName(query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4));
                cloudAccDto.setDisplayName(query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5));
                cloudAccDto.setAuthCode(query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6));
                cloudAccDto.setGoogleIdToken2(query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7));
                cloudAccDto.setPhotoUrl(query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8));
                cloudAccDto.setLastActive(query.getInt(columnIndexOrThrow9) != 0);
                cloudAccDto.setCloudType(query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10));
                arrayList.add(cloudAccDto);
            }
        } finally {
            query.close();
            acquire.release();
        }
        return arrayList;
    }

    /**
     * Inserts the whole list in one transaction through the adapter's INSERT OR REPLACE, one row
     * per element. If any element fails, the rollback keeps none of the list, and an empty list
     * commits an empty transaction.
     */
    @Override
    public final void insertAll(final List<CloudAccDto> acc) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfCloudAccDto.insert(acc);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Sets displayName to title on the rows with the given email. title fills placeholder 1 and
     * email fills placeholder 2, matching the SQL order, so swapping the two binds would match on
     * the title and write the email as the name. A null title stores NULL.
     */
    @Override
    public final void update(final String title, final String email) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdate.acquire();
        if (title == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, title);
        }
        if (email == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, email);
        }
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdate.release(acquire);
        }
    }
}
