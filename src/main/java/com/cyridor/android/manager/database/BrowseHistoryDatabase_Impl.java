/*
 * Describes the browse-history schema to Room at run time. Room takes the open callbacks from
 * createOpenDelegate, the observed tables from createInvalidationTracker, and the DAO from
 * browseHistoryDao, which builds one DAO per database instance on first use. The DDL in
 * createAllTables and the column map in onValidateSchema describe the same table and must change
 * together; otherwise every open after the change fails validation.
 */
package com.cyridor.android.manager.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The BrowseHistoryDatabase that Room.databaseBuilder looks up at run time, written out as Room 2.8.5's
 * processor emits it for this database. The build does not run the processor, which would also
 * generate the committed DAO implementation returned here a second time. The identity hash stands
 * for the BrowseHistory schema: a change to the entity changes the hash, the SQL and the checks.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class BrowseHistoryDatabase_Impl extends BrowseHistoryDatabase {
  // volatile, so a DAO built under the lock in browseHistoryDao is seen fully constructed by
  // threads that read the field without taking the lock.
  private volatile BrowseHistoryDao _browseHistoryDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 1, followed by the identity hash and the legacy hash that Room compares
    // against what is stored in the file.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "a73bf28e0cbe5fe8653cf2e98a823884", "7d59c6a77a1c6c5e4ef4411a09820e32") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `BrowseHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `threadId` INTEGER NOT NULL, `time` INTEGER NOT NULL, `typeName` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `authorName` TEXT, `title` TEXT, `postTime` TEXT)");
        // room_master_table keeps the identity hash written on the next line; Room reads it back
        // on later opens to notice a schema change.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a73bf28e0cbe5fe8653cf2e98a823884')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `BrowseHistory`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts change tracking on this connection, so that writes to BrowseHistory can be
        // reported to observers.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsBrowseHistory = new HashMap<String, TableInfo.Column>(8);
        // The arguments are name, SQL type, not-null, primary-key position, default value and
        // origin. id is the only key column, so it alone has position 1 and the others have 0.
        _columnsBrowseHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowseHistory.put("threadId", new TableInfo.Column("threadId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowseHistory.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowseHistory.put("typeName", new TableInfo.Column("typeName", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowseHistory.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The TEXT columns pass false for not-null, matching the columns without NOT NULL in the
        // CREATE statement. All INTEGER columns pass true.
        _columnsBrowseHistory.put("authorName", new TableInfo.Column("authorName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowseHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowseHistory.put("postTime", new TableInfo.Column("postTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysBrowseHistory = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesBrowseHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBrowseHistory = new TableInfo("BrowseHistory", _columnsBrowseHistory, _foreignKeysBrowseHistory, _indicesBrowseHistory);
        // Reads the live table's columns, foreign keys and indices from the database so they can
        // be compared with the expected description.
        final TableInfo _existingBrowseHistory = TableInfo.read(connection, "BrowseHistory");
        // Any difference fails, for example a column added to the CREATE statement but not to this
        // map, or a changed not-null flag. The false result carries both descriptions, so the
        // message shows the mismatch.
        if (!_infoBrowseHistory.equals(_existingBrowseHistory)) {
          return new RoomOpenDelegate.ValidationResult(false, "BrowseHistory(com.cyridor.android.manager.database.BrowseHistory).\n"
                  + " Expected:\n" + _infoBrowseHistory + "\n"
                  + " Found:\n" + _existingBrowseHistory);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views, which leaves
    // BrowseHistory as the only tracked table.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BrowseHistory");
  }

  @Override
  public void clearAllTables() {
    // false tells Room that the table has no foreign keys, so no constraint handling is needed
    // while it is emptied.
    super.performClear(false, "BrowseHistory");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The map is keyed by DAO interface, and the list comes from the DAO implementation, so Room
    // can match it against the converters given to the builder.
    _typeConvertersMap.put(BrowseHistoryDao.class, BrowseHistoryDao_BrowseHistoryDatabase_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, because this database declares no auto-migration specs and no auto-migrations.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public BrowseHistoryDao browseHistoryDao() {
    // Double-checked: the unlocked read serves the common case, and the second check under the
    // lock stops two threads that both saw null from building two DAOs.
    if (_browseHistoryDao != null) {
      return _browseHistoryDao;
    } else {
      synchronized(this) {
        if(_browseHistoryDao == null) {
          _browseHistoryDao = new BrowseHistoryDao_BrowseHistoryDatabase_Impl(this);
        }
        return _browseHistoryDao;
      }
    }
  }
}
