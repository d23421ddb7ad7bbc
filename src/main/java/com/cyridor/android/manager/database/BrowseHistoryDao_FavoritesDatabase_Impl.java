/*
 * Room implementation of BrowseHistoryDao working on whatever RoomDatabase is passed to its
 * constructor. That constructor prepares insert, delete and update adapters and a reusable
 * clear-all statement. Every write method wraps its statement in a transaction that commits only
 * when setTransactionSuccessful is reached. Reads bind a pooled query, map cursor rows into
 * BrowseHistory objects, and free the cursor and query in finally. insertNoDuplicate puts the
 * default lookup-then-write logic inside one outer transaction.
 */
package com.cyridor.android.manager.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BrowseHistoryDao_FavoritesDatabase_Impl implements BrowseHistoryDao {
  // Shared by all adapters and queries; fixed for the life of this object.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BrowseHistory> __insertionAdapterOfBrowseHistory;

  private final EntityDeletionOrUpdateAdapter<BrowseHistory> __deletionAdapterOfBrowseHistory;

  private final EntityDeletionOrUpdateAdapter<BrowseHistory> __updateAdapterOfBrowseHistory;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public BrowseHistoryDao_FavoritesDatabase_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBrowseHistory = new EntityInsertionAdapter<BrowseHistory>(__db) {
      @Override
      protected String createQuery() {
        // id 0 becomes NULL through nullif, letting SQLite allocate a key; any other id is used as
        // given, and a duplicate key aborts the insert with a constraint error.
        return "INSERT OR ABORT INTO `BrowseHistory` (`id`,`time`,`threadId`,`categoryId`,`typeName`,`authorName`,`title`,`postTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, BrowseHistory value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.time);
        stmt.bindLong(3, value.threadId);
        stmt.bindLong(4, value.categoryId);
        stmt.bindLong(5, value.typeName);
        // A null Java string is bound as SQL NULL, because bindString does not accept null.
        if (value.authorName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.authorName);
        }
        if (value.title == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.title);
        }
        if (value.postTime == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.postTime);
        }
      }
    };
    this.__deletionAdapterOfBrowseHistory = new EntityDeletionOrUpdateAdapter<BrowseHistory>(__db) {
      @Override
      protected String createQuery() {
        // Only the id identifies the row to delete; a missing id simply removes zero rows.
        return "DELETE FROM `BrowseHistory` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, BrowseHistory value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfBrowseHistory = new EntityDeletionOrUpdateAdapter<BrowseHistory>(__db) {
      @Override
      protected String createQuery() {
        // Every column is overwritten for the row with the same id; bind position 9 repeats
        // value.id for the WHERE clause, so the id stays as it was.
        return "UPDATE OR ABORT `BrowseHistory` SET `id` = ?,`time` = ?,`threadId` = ?,`categoryId` = ?,`typeName` = ?,`authorName` = ?,`title` = ?,`postTime` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, BrowseHistory value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.time);
        stmt.bindLong(3, value.threadId);
        stmt.bindLong(4, value.categoryId);
        stmt.bindLong(5, value.typeName);
        if (value.authorName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.authorName);
        }
        if (value.title == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.title);
        }
        if (value.postTime == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.postTime);
        }
        stmt.bindLong(9, value.id);
      }
    };
    // Compiled once, then borrowed and returned by clearAll on each call.
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BrowseHistory";
        return _query;
      }
    };
  }

  @Override
  public void insert(BrowseHistory browseHistory) {
    // Blocks use inside a suspending transaction, then opens a transaction that nests into any
    // already open, as in insertNoDuplicate.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBrowseHistory.insert(browseHistory);
      // Marks success; if insert throws, this is skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(BrowseHistory browseHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBrowseHistory.handle(browseHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(BrowseHistory browseHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count returned by handle is ignored, so updating a nonexistent id is
      // silent.
      __updateAdapterOfBrowseHistory.handle(browseHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertNoDuplicate(final BrowseHistory browseHistory) {
    // Makes the find and the chosen insert or update commit together, so no other write can slip
    // between them on this connection.
    __db.beginTransaction();
    try {
      BrowseHistoryDao.super.insertNoDuplicate(browseHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the transaction and released in the outer finally, so it goes back to the
    // pool even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every row; an already empty table just reports zero affected rows.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<BrowseHistory> getAll() {
    final String _sql = "SELECT * FROM BrowseHistory ORDER BY time DESC";
    // Zero-argument pooled query; released in finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false keeps the live cursor instead of a copied one; no cancellation signal is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "threadId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "postTime");
      // Sized to the cursor count; an empty table returns an empty list.
      final List<BrowseHistory> _result = new ArrayList<BrowseHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BrowseHistory _item;
        _item = new BrowseHistory();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.threadId = _cursor.getInt(_cursorIndexOfThreadId);
        _item.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.typeName = _cursor.getInt(_cursorIndexOfTypeName);
        // Text columns keep NULL as null; the numeric columns are read straight with getInt or
        // getLong.
        if (_cursor.isNull(_cursorIndexOfAuthorName)) {
          _item.authorName = null;
        } else {
          _item.authorName = _cursor.getString(_cursorIndexOfAuthorName);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfPostTime)) {
          _item.postTime = null;
        } else {
          _item.postTime = _cursor.getString(_cursorIndexOfPostTime);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BrowseHistory findByThreadIdAndTypeName(int threadId, int typeName) {
    final String _sql = "SELECT * FROM BrowseHistory WHERE threadId = ? AND typeName = ? LIMIT 1";
    // threadId goes to placeholder 1 and typeName to 2, in the WHERE clause's order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, threadId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, typeName);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "threadId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "postTime");
      final BrowseHistory _result;
      // No matching row makes moveToFirst return false and the method return null; with LIMIT 1 a
      // single row is mapped even if duplicates exist.
      if(_cursor.moveToFirst()) {
        _result = new BrowseHistory();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.time = _cursor.getLong(_cursorIndexOfTime);
        _result.threadId = _cursor.getInt(_cursorIndexOfThreadId);
        _result.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _result.typeName = _cursor.getInt(_cursorIndexOfTypeName);
        if (_cursor.isNull(_cursorIndexOfAuthorName)) {
          _result.authorName = null;
        } else {
          _result.authorName = _cursor.getString(_cursorIndexOfAuthorName);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfPostTime)) {
          _result.postTime = null;
        } else {
          _result.postTime = _cursor.getString(_cursorIndexOfPostTime);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor first, then the pooled query, on both normal return and exception.
      _cursor.close();
      _statement.release();
    }
  }

  // Every field is int, long or String, so no type converters are listed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
