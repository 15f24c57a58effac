/*
 * Reads and writes two SQLite tables through Room: data_file_dto rows map to FileDocDto and
 * recent_file_dto rows to FileRecentDto. Writes go through insertion adapters, shared DELETE
 * statements or IN-list deletes built per call, and each runs inside its own transaction on the
 * calling thread. Reads either run at once and return a filled list or single DTO, or return
 * LiveData whose query re-runs when Room reports a change to the watched table. The
 * DataIconConverter field is shared: reads turn stored iconData text into a value with it, and the
 * FileDocDto adapter turns values back into text with it.
 */
package com.sysafen.pdf.nomanland.reader.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sysafen.pdf.nomanland.reader.base.dto.DataIconConverter;
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto;
import com.sysafen.pdf.nomanland.reader.base.dto.FileRecentDto;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class CommFileDao_Impl implements CommFileDao {
  /**
   * Every method goes through this database for its transactions, compiled statements, cursors and
   * the invalidation tracker behind the LiveData reads.
   */
  public final RoomDatabase __db;

  /**
   * Binds a FileDocDto to an INSERT OR REPLACE over all twelve data_file_dto columns; it holds a
   * reference to this DAO so it can reach the icon converter while binding.
   */
  public final EntityInsertionAdapter<FileDocDto> __insertionAdapterOfFileDocDto;

  public final EntityInsertionAdapter<FileRecentDto> __insertionAdapterOfFileRecentDto;

  /**
   * Each holder keeps a single-path DELETE that is compiled once and handed out by acquire; every
   * acquire must be matched by a release, or later calls cannot reuse the statement.
   */
  public final DeleteFileStatement __preparedStmtOfDelete;

  public final DeleteRecentFileStatement __preparedStmtOfDeleteRecent;

  /**
   * Field initializers run before the constructor body, so the converter already exists when the
   * FileDocDto adapter is built, and that adapter only reads it later, at bind time.
   */
  public final DataIconConverter __dataIconConverter = new DataIconConverter();

  public CommFileDao_Impl(CommFileDatabase __db) {
    this.__db = __db;
    // Passing this before the constructor finishes is harmless here because the adapter does not
    // touch the DAO until an insert binds a row.
    this.__insertionAdapterOfFileDocDto = new FileDocDtoInsertionAdapter(this, __db);
    this.__insertionAdapterOfFileRecentDto = new FileRecentDtoInsertionAdapter(__db);
    this.__preparedStmtOfDelete = new DeleteFileStatement(__db);
    this.__preparedStmtOfDeleteRecent = new DeleteRecentFileStatement(__db);
  }

  @Override
  public void insert(final FileDocDto preset) {
    // Room's guard stops this blocking write from being called from inside a suspending
    // transaction; after that, if the insert throws, setTransactionSuccessful is skipped and
    // endTransaction rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // INSERT OR REPLACE means a row that clashes with an existing one on a unique or primary key
      // replaces it instead of failing.
      __insertionAdapterOfFileDocDto.insert(preset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<FileDocDto> presets) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter reuses one compiled statement for every element, and because the whole list
      // sits in one transaction, a failure on the third of five rows also undoes the first two; an
      // empty list commits an empty transaction.
      __insertionAdapterOfFileDocDto.insert(presets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRecent(final FileRecentDto preset) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The recent adapter binds only seven columns, so this row carries no isHidden or iconData
      // values and does not use the converter.
      __insertionAdapterOfFileRecentDto.insert(preset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same pattern as insertAll, for recent_file_dto: one transaction for the whole list.
   */
  @Override
  public void insertRecentAll(final List<FileRecentDto> presets) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any element fails, the exception leaves the try block before setTransactionSuccessful,
      // so none of the list is kept.
      __insertionAdapterOfFileRecentDto.insert(presets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as deleteList, for recent_file_dto: one DELETE with an IN list sized to the input.
   */
  @Override
  public void deleteListRecent(final List<String> listPath) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built per call because the number of placeholders must match the list: three
    // paths give "delete from recent_file_dto where path in (?,?,?)".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from recent_file_dto where path in (");
    StringUtil.appendPlaceholders(_stringBuilder, listPath.size());
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    // SQLite arguments are 1-based and bound in list order; a null entry is bound as NULL, which
    // never matches under IN, so it deletes nothing.
    int _argIndex = 1;
    for (String _item : listPath) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Only the execution sits inside the transaction; compiling and binding above touch no rows.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String path) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is borrowed here and given back in the finally block below, so it is
    // reused by the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // A null path becomes "path = NULL", which SQL never treats as true, so the delete removes no
    // rows.
    if (path == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, path);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and inside finally, so the statement returns to its
      // holder even when execution throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteRecent(final String path) {
    __db.assertNotSuspendingTransaction();
    // Same flow as delete, on the recent table through its own shared statement, which must
    // likewise be released in finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecent.acquire();
    if (path == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, path);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRecent.release(_stmt);
    }
  }

  @Override
  public void deleteList(final List<String> listPath) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from data_file_dto where path in (");
    // An empty list produces "in ()", which SQLite accepts as an empty set, so nothing is deleted;
    // two paths give "in (?,?)".
    final int _inputSize = listPath.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : listPath) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ArrayList<FileDocDto> searchAllFavoriteFileNormal(final String name) {
    // The pattern wraps the argument in % on both sides, so it is a substring match: "inv" finds
    // "Invoice.pdf" because SQLite LIKE ignores ASCII case by default, and any % or _ in the
    // argument acts as a wildcard. A null argument turns the whole pattern into NULL, which yields
    // no rows; results come sorted by name from Z towards A.
    final String _sql = "SELECT * FROM data_file_dto WHERE name like '%' || ? || '%' ORDER BY name DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs at once on the calling thread, with no cursor copy and no cancellation
    // signal, so callers must keep it off the main thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once per query instead of per row; a missing column throws
      // here, before any row is read.
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfDataString = CursorUtil.getColumnIndexOrThrow(_cursor, "dataString");
      final int _cursorIndexOfSizeString = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeString");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfLongSize = CursorUtil.getColumnIndexOrThrow(_cursor, "longSize");
      final int _cursorIndexOfDateModification = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModification");
      final int _cursorIndexOfUriString = CursorUtil.getColumnIndexOrThrow(_cursor, "uriString");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
      final int _cursorIndexOfIconData = CursorUtil.getColumnIndexOrThrow(_cursor, "iconData");
      final int _cursorIndexOfDateOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOpen");
      // Sizing the list to the cursor's row count avoids regrowing it while rows are added.
      final ArrayList<FileDocDto> _result = new ArrayList<FileDocDto>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileDocDto _item;
        _item = new FileDocDto();
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item.setPath(_tmpPath);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        _item.setFileType(_tmpFileType);
        final String _tmpDataString;
        if (_cursor.isNull(_cursorIndexOfDataString)) {
          _tmpDataString = null;
        } else {
          _tmpDataString = _cursor.getString(_cursorIndexOfDataString);
        }
        _item.setDataString(_tmpDataString);
        final String _tmpSizeString;
        if (_cursor.isNull(_cursorIndexOfSizeString)) {
          _tmpSizeString = null;
        } else {
          _tmpSizeString = _cursor.getString(_cursorIndexOfSizeString);
        }
        _item.setSizeString(_tmpSizeString);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final long _tmpLongSize;
        _tmpLongSize = _cursor.getLong(_cursorIndexOfLongSize);
        _item.setLongSize(_tmpLongSize);
        final String _tmpDateModification;
        if (_cursor.isNull(_cursorIndexOfDateModification)) {
          _tmpDateModification = null;
        } else {
          _tmpDateModification = _cursor.getString(_cursorIndexOfDateModification);
        }
        _item.setDateModification(_tmpDateModification);
        final String _tmpUriString;
        if (_cursor.isNull(_cursorIndexOfUriString)) {
          _tmpUriString = null;
        } else {
          _tmpUriString = _cursor.getString(_cursorIndexOfUriString);
        }
        _item.setUriString(_tmpUriString);
        final boolean _tmpHidden;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHidden);
        // The adapter stores isHidden as 1 or 0, and any nonzero stored value reads back as true,
        // so 1 and 2 both give true.
        _tmpHidden = _tmp != 0;
        _item.setHidden(_tmpHidden);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIconData)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfIconData);
        }
        // The icon data is stored as text and turned back into a value by the shared converter; a
        // NULL column passes null to the converter.
        _item.setIconData(__dataIconConverter.toOpenMode(_tmp_1));
        final long _tmpDateOpen;
        _tmpDateOpen = _cursor.getLong(_cursorIndexOfDateOpen);
        _item.setDateOpen(_tmpDateOpen);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ArrayList<FileRecentDto> searchAllRecentFileNormal(final String name) {
    // Same substring search and descending name order as the favourite search, over the seven
    // recent_file_dto columns.
    final String _sql = "SELECT * FROM recent_file_dto WHERE name like '%' || ? || '%'  ORDER BY name DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfLongSize = CursorUtil.getColumnIndexOrThrow(_cursor, "longSize");
      final int _cursorIndexOfUriString = CursorUtil.getColumnIndexOrThrow(_cursor, "uriString");
      final int _cursorIndexOfDateOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOpen");
      final ArrayList<FileRecentDto> _result = new ArrayList<FileRecentDto>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileRecentDto _item;
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final long _tmpLongSize;
        _tmpLongSize = _cursor.getLong(_cursorIndexOfLongSize);
        final String _tmpUriString;
        if (_cursor.isNull(_cursorIndexOfUriString)) {
          _tmpUriString = null;
        } else {
          _tmpUriString = _cursor.getString(_cursorIndexOfUriString);
        }
        final long _tmpDateOpen;
        _tmpDateOpen = _cursor.getLong(_cursorIndexOfDateOpen);
        // FileRecentDto is built through its constructor, so the arguments must stay in the order
        // path, name, fileType, date, longSize, uriString, dateOpen.
        _item = new FileRecentDto(_tmpPath,_tmpName,_tmpFileType,_tmpDate,_tmpLongSize,_tmpUriString,_tmpDateOpen);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<FileDocDto> findByPath(final String path) {
    final String _sql = "SELECT * FROM data_file_dto WHERE path = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    // The statement is bound once here and reused by every run of the Callable, so this LiveData
    // always looks up the same path. Room runs the Callable when the LiveData becomes active and
    // again after each change to data_file_dto, and false means no transaction wraps the query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"data_file_dto"}, false, new Callable<FileDocDto>() {
      @Override
      public FileDocDto call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfDataString = CursorUtil.getColumnIndexOrThrow(_cursor, "dataString");
          final int _cursorIndexOfSizeString = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeString");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfLongSize = CursorUtil.getColumnIndexOrThrow(_cursor, "longSize");
          final int _cursorIndexOfDateModification = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModification");
          final int _cursorIndexOfUriString = CursorUtil.getColumnIndexOrThrow(_cursor, "uriString");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
          final int _cursorIndexOfIconData = CursorUtil.getColumnIndexOrThrow(_cursor, "iconData");
          final int _cursorIndexOfDateOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOpen");
          final FileDocDto _result;
          // Only the first matching row is mapped; with no match the LiveData emits null.
          if(_cursor.moveToFirst()) {
            _result = new FileDocDto();
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            _result.setPath(_tmpPath);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result.setName(_tmpName);
            final int _tmpFileType;
            _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
            _result.setFileType(_tmpFileType);
            final String _tmpDataString;
            if (_cursor.isNull(_cursorIndexOfDataString)) {
              _tmpDataString = null;
            } else {
              _tmpDataString = _cursor.getString(_cursorIndexOfDataString);
            }
            _result.setDataString(_tmpDataString);
            final String _tmpSizeString;
            if (_cursor.isNull(_cursorIndexOfSizeString)) {
              _tmpSizeString = null;
            } else {
              _tmpSizeString = _cursor.getString(_cursorIndexOfSizeString);
            }
            _result.setSizeString(_tmpSizeString);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _result.setDate(_tmpDate);
            final long _tmpLongSize;
            _tmpLongSize = _cursor.getLong(_cursorIndexOfLongSize);
            _result.setLongSize(_tmpLongSize);
            final String _tmpDateModification;
            if (_cursor.isNull(_cursorIndexOfDateModification)) {
              _tmpDateModification = null;
            } else {
              _tmpDateModification = _cursor.getString(_cursorIndexOfDateModification);
            }
            _result.setDateModification(_tmpDateModification);
            final String _tmpUriString;
            if (_cursor.isNull(_cursorIndexOfUriString)) {
              _tmpUriString = null;
            } else {
              _tmpUriString = _cursor.getString(_cursorIndexOfUriString);
            }
            _result.setUriString(_tmpUriString);
            final boolean _tmpHidden;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHidden);
            _tmpHidden = _tmp != 0;
            _result.setHidden(_tmpHidden);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIconData)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfIconData);
            }
            _result.setIconData(__dataIconConverter.toOpenMode(_tmp_1));
            final long _tmpDateOpen;
            _tmpDateOpen = _cursor.getLong(_cursorIndexOfDateOpen);
            _result.setDateOpen(_tmpDateOpen);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query must outlive each run of call, so it is released only when the Callable itself
      // is collected, not in call's finally block.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public FileDocDto findByPathNormal(final String path) {
    // Synchronous twin of findByPath: one lookup on the calling thread, returning null when no row
    // has this path.
    final String _sql = "SELECT * FROM data_file_dto WHERE path = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfDataString = CursorUtil.getColumnIndexOrThrow(_cursor, "dataString");
      final int _cursorIndexOfSizeString = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeString");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfLongSize = CursorUtil.getColumnIndexOrThrow(_cursor, "longSize");
      final int _cursorIndexOfDateModification = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModification");
      final int _cursorIndexOfUriString = CursorUtil.getColumnIndexOrThrow(_cursor, "uriString");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
      final int _cursorIndexOfIconData = CursorUtil.getColumnIndexOrThrow(_cursor, "iconData");
      final int _cursorIndexOfDateOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOpen");
      final FileDocDto _result;
      // moveToFirst fails on an empty cursor, which is what sends the method to the null result;
      // extra matching rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new FileDocDto();
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _result.setPath(_tmpPath);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        _result.setFileType(_tmpFileType);
        final String _tmpDataString;
        if (_cursor.isNull(_cursorIndexOfDataString)) {
          _tmpDataString = null;
        } else {
          _tmpDataString = _cursor.getString(_cursorIndexOfDataString);
        }
        _result.setDataString(_tmpDataString);
        final String _tmpSizeString;
        if (_cursor.isNull(_cursorIndexOfSizeString)) {
          _tmpSizeString = null;
        } else {
          _tmpSizeString = _cursor.getString(_cursorIndexOfSizeString);
        }
        _result.setSizeString(_tmpSizeString);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final long _tmpLongSize;
        _tmpLongSize = _cursor.getLong(_cursorIndexOfLongSize);
        _result.setLongSize(_tmpLongSize);
        final String _tmpDateModification;
        if (_cursor.isNull(_cursorIndexOfDateModification)) {
          _tmpDateModification = null;
        } else {
          _tmpDateModification = _cursor.getString(_cursorIndexOfDateModification);
        }
        _result.setDateModification(_tmpDateModification);
        final String _tmpUriString;
        if (_cursor.isNull(_cursorIndexOfUriString)) {
          _tmpUriString = null;
        } else {
          _tmpUriString = _cursor.getString(_cursorIndexOfUriString);
        }
        _result.setUriString(_tmpUriString);
        final boolean _tmpHidden;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHidden);
        _tmpHidden = _tmp != 0;
        _result.setHidden(_tmpHidden);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIconData)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfIconData);
        }
        _result.setIconData(__dataIconConverter.toOpenMode(_tmp_1));
        final long _tmpDateOpen;
        _tmpDateOpen = _cursor.getLong(_cursorIndexOfDateOpen);
        _result.setDateOpen(_tmpDateOpen);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<FileRecentDto> findByPathRecent(final String path) {
    // The LiveData form for the recent table: it watches only recent_file_dto, so changes to
    // data_file_dto do not re-run it.
    final String _sql = "SELECT * FROM recent_file_dto WHERE path = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_file_dto"}, false, new Callable<FileRecentDto>() {
      @Override
      public FileRecentDto call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfLongSize = CursorUtil.getColumnIndexOrThrow(_cursor, "longSize");
          final int _cursorIndexOfUriString = CursorUtil.getColumnIndexOrThrow(_cursor, "uriString");
          final int _cursorIndexOfDateOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOpen");
          final FileRecentDto _result;
          if(_cursor.moveToFirst()) {
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpFileType;
            _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final long _tmpLongSize;
            _tmpLongSize = _cursor.getLong(_cursorIndexOfLongSize);
            final String _tmpUriString;
            if (_cursor.isNull(_cursorIndexOfUriString)) {
              _tmpUriString = null;
            } else {
              _tmpUriString = _cursor.getString(_cursorIndexOfUriString);
            }
            final long _tmpDateOpen;
            _tmpDateOpen = _cursor.getLong(_cursorIndexOfDateOpen);
            // Built only when a row exists; otherwise the observer receives null.
            _result = new FileRecentDto(_tmpPath,_tmpName,_tmpFileType,_tmpDate,_tmpLongSize,_tmpUriString,_tmpDateOpen);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ArrayList<FileDocDto> getAllFavoriteFileNormal() {
    final String _sql = "SELECT * FROM data_file_dto ORDER BY name DESC";
    // Zero arguments are declared because this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfDataString = CursorUtil.getColumnIndexOrThrow(_cursor, "dataString");
      final int _cursorIndexOfSizeString = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeString");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfLongSize = CursorUtil.getColumnIndexOrThrow(_cursor, "longSize");
      final int _cursorIndexOfDateModification = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModification");
      final int _cursorIndexOfUriString = CursorUtil.getColumnIndexOrThrow(_cursor, "uriString");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
      final int _cursorIndexOfIconData = CursorUtil.getColumnIndexOrThrow(_cursor, "iconData");
      final int _cursorIndexOfDateOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOpen");
      final ArrayList<FileDocDto> _result = new ArrayList<FileDocDto>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileDocDto _item;
        _item = new FileDocDto();
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item.setPath(_tmpPath);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        _item.setFileType(_tmpFileType);
        final String _tmpDataString;
        if (_cursor.isNull(_cursorIndexOfDataString)) {
          _tmpDataString = null;
        } else {
          _tmpDataString = _cursor.getString(_cursorIndexOfDataString);
        }
        _item.setDataString(_tmpDataString);
        final String _tmpSizeString;
        if (_cursor.isNull(_cursorIndexOfSizeString)) {
          _tmpSizeString = null;
        } else {
          _tmpSizeString = _cursor.getString(_cursorIndexOfSizeString);
        }
        _item.setSizeString(_tmpSizeString);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final long _tmpLongSize;
        _tmpLongSize = _cursor.getLong(_cursorIndexOfLongSize);
        _item.setLongSize(_tmpLongSize);
        final String _tmpDateModification;
        if (_cursor.isNull(_cursorIndexOfDateModification)) {
          _tmpDateModification = null;
        } else {
          _tmpDateModification = _cursor.getString(_cursorIndexOfDateModification);
        }
        _item.setDateModification(_tmpDateModification);
        final String _tmpUriString;
        if (_cursor.isNull(_cursorIndexOfUriString)) {
          _tmpUriString = null;
        } else {
          _tmpUriString = _cursor.getString(_cursorIndexOfUriString);
        }
        _item.setUriString(_tmpUriString);
        final boolean _tmpHidden;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHidden);
        _tmpHidden = _tmp != 0;
        _item.setHidden(_tmpHidden);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIconData)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfIconData);
        }
        _item.setIconData(__dataIconConverter.toOpenMode(_tmp_1));
        final long _tmpDateOpen;
        _tmpDateOpen = _cursor.getLong(_cursorIndexOfDateOpen);
        _item.setDateOpen(_tmpDateOpen);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<FileDocDto>> getAllFavoriteFile() {
    final String _sql = "SELECT * FROM data_file_dto ORDER BY name DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each change to data_file_dto re-runs the full query and emits a fresh list, so observers
    // always get the whole table, not a diff.
    return __db.getInvalidationTracker().createLiveData(new String[]{"data_file_dto"}, false, new Callable<List<FileDocDto>>() {
      @Override
      public List<FileDocDto> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfDataString = CursorUtil.getColumnIndexOrThrow(_cursor, "dataString");
          final int _cursorIndexOfSizeString = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeString");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfLongSize = CursorUtil.getColumnIndexOrThrow(_cursor, "longSize");
          final int _cursorIndexOfDateModification = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModification");
          final int _cursorIndexOfUriString = CursorUtil.getColumnIndexOrThrow(_cursor, "uriString");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
          final int _cursorIndexOfIconData = CursorUtil.getColumnIndexOrThrow(_cursor, "iconData");
          final int _cursorIndexOfDateOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOpen");
          // Declared as List to match the LiveData type, though the object is still an ArrayList
          // sized to the row count.
          final List<FileDocDto> _result = new ArrayList<FileDocDto>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FileDocDto _item;
            _item = new FileDocDto();
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            _item.setPath(_tmpPath);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final int _tmpFileType;
            _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
            _item.setFileType(_tmpFileType);
            final String _tmpDataString;
            if (_cursor.isNull(_cursorIndexOfDataString)) {
              _tmpDataString = null;
            } else {
              _tmpDataString = _cursor.getString(_cursorIndexOfDataString);
            }
            _item.setDataString(_tmpDataString);
            final String _tmpSizeString;
            if (_cursor.isNull(_cursorIndexOfSizeString)) {
              _tmpSizeString = null;
            } else {
              _tmpSizeString = _cursor.getString(_cursorIndexOfSizeString);
            }
            _item.setSizeString(_tmpSizeString);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final long _tmpLongSize;
            _tmpLongSize = _cursor.getLong(_cursorIndexOfLongSize);
            _item.setLongSize(_tmpLongSize);
            final String _tmpDateModification;
            if (_cursor.isNull(_cursorIndexOfDateModification)) {
              _tmpDateModification = null;
            } else {
              _tmpDateModification = _cursor.getString(_cursorIndexOfDateModification);
            }
            _item.setDateModification(_tmpDateModification);
            final String _tmpUriString;
            if (_cursor.isNull(_cursorIndexOfUriString)) {
              _tmpUriString = null;
            } else {
              _tmpUriString = _cursor.getString(_cursorIndexOfUriString);
            }
            _item.setUriString(_tmpUriString);
            final boolean _tmpHidden;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHidden);
            _tmpHidden = _tmp != 0;
            _item.setHidden(_tmpHidden);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIconData)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfIconData);
            }
            _item.setIconData(__dataIconConverter.toOpenMode(_tmp_1));
            final long _tmpDateOpen;
            _tmpDateOpen = _cursor.getLong(_cursorIndexOfDateOpen);
            _item.setDateOpen(_tmpDateOpen);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ArrayList<FileRecentDto> getAllRecentFileNormal() {
    // Returns every recent row at once on the calling thread, ordered by name descending; an empty
    // table gives an empty list, never null.
    final String _sql = "SELECT * FROM recent_file_dto ORDER BY name DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfLongSize = CursorUtil.getColumnIndexOrThrow(_cursor, "longSize");
      final int _cursorIndexOfUriString = CursorUtil.getColumnIndexOrThrow(_cursor, "uriString");
      final int _cursorIndexOfDateOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOpen");
      final ArrayList<FileRecentDto> _result = new ArrayList<FileRecentDto>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileRecentDto _item;
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final long _tmpLongSize;
        _tmpLongSize = _cursor.getLong(_cursorIndexOfLongSize);
        final String _tmpUriString;
        if (_cursor.isNull(_cursorIndexOfUriString)) {
          _tmpUriString = null;
        } else {
          _tmpUriString = _cursor.getString(_cursorIndexOfUriString);
        }
        final long _tmpDateOpen;
        _tmpDateOpen = _cursor.getLong(_cursorIndexOfDateOpen);
        _item = new FileRecentDto(_tmpPath,_tmpName,_tmpFileType,_tmpDate,_tmpLongSize,_tmpUriString,_tmpDateOpen);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<FileRecentDto>> getAllRecentFile() {
    final String _sql = "SELECT * FROM recent_file_dto ORDER BY name DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches recent_file_dto only; the zero-argument statement is shared by every run and
    // released in finalize below.
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_file_dto"}, false, new Callable<List<FileRecentDto>>() {
      @Override
      public List<FileRecentDto> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfLongSize = CursorUtil.getColumnIndexOrThrow(_cursor, "longSize");
          final int _cursorIndexOfUriString = CursorUtil.getColumnIndexOrThrow(_cursor, "uriString");
          final int _cursorIndexOfDateOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOpen");
          final List<FileRecentDto> _result = new ArrayList<FileRecentDto>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FileRecentDto _item;
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpFileType;
            _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final long _tmpLongSize;
            _tmpLongSize = _cursor.getLong(_cursorIndexOfLongSize);
            final String _tmpUriString;
            if (_cursor.isNull(_cursorIndexOfUriString)) {
              _tmpUriString = null;
            } else {
              _tmpUriString = _cursor.getString(_cursorIndexOfUriString);
            }
            final long _tmpDateOpen;
            _tmpDateOpen = _cursor.getLong(_cursorIndexOfDateOpen);
            _item = new FileRecentDto(_tmpPath,_tmpName,_tmpFileType,_tmpDate,_tmpLongSize,_tmpUriString,_tmpDateOpen);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released here rather than after each query because the same statement is run again on
      // every table change.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
