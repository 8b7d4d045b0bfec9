/*
 * Builds and opens the SQLite database behind the Room tables coin_basic_info and currency_usage,
 * and hands out their DAO implementations. createOpenHelper wires a RoomOpenHelper delegate into
 * the configured helper factory. The delegate creates or drops the tables, checks the stored
 * schema on open and forwards lifecycle events to registered callbacks. clearAllTables empties
 * both tables in one transaction and then compacts the file, and the invalidation tracker watches
 * the same two tables.
 */
package com.valvanix.investmentcalc.persistance;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.di2.CoinBasicInfoDao;
import app.di2.CoinBasicInfoDao_Impl;
import app.di2.CurrencyUsageDao;
import app.di2.CurrencyUsageDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class ICRoomDatabase_Impl extends ICRoomDatabase {
    /** DAO IMPL */
    public volatile CoinBasicInfoDao coinBasicInfoDaoInstance;
    /**
     * Volatile like the field above, so a DAO built under the lock is seen fully constructed by
     * threads that read it without locking.
     */
    public volatile CurrencyUsageDao currencyUsageDaoInstance;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 2 goes to the delegate; the two strings ending this constructor call are
        // the identity and legacy hashes Room checks against room_master_table, so the first must
        // equal the value inserted in createAllTables.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL and id and symbol are single-column primary keys,
                // exactly what onValidateSchema expects; IF NOT EXISTS tolerates a table that is
                // already there.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `coin_basic_info` (`id` TEXT NOT NULL, `symbol` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `currency_usage` (`symbol` TEXT NOT NULL, `type` TEXT NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`symbol`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row id 42 keeps a single identity-hash row, which INSERT OR REPLACE
                // overwrites rather than duplicates.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '65240b262b5b1b16a640d63da3b00888')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `coin_basic_info`");
                _db.execSQL("DROP TABLE IF EXISTS `currency_usage`");
                // Callbacks hear of the destructive migration only after both tables are dropped;
                // a null callback list is skipped.
                if (mCallbacks != null) {
                    for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
                        mCallbacks.get(i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
                        mCallbacks.get(i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database is stored and the invalidation tracker set up before user
                // callbacks run, so callbacks see a fully initialised database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
                        mCallbacks.get(i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Column arguments are name, type, notNull, primary-key position, default and
                // origin; position 1 makes id the sole key column, 0 leaves a column out of the
                // key.
                final HashMap<String, TableInfo.Column> _columnsCoinBasicInfo = new HashMap<String, TableInfo.Column>(3);
                _columnsCoinBasicInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCoinBasicInfo.put("symbol", new TableInfo.Column("symbol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCoinBasicInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCoinBasicInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCoinBasicInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCoinBasicInfo = new TableInfo("coin_basic_info", _columnsCoinBasicInfo, _foreignKeysCoinBasicInfo, _indicesCoinBasicInfo);
                final TableInfo _existingCoinBasicInfo = TableInfo.read(_db, "coin_basic_info");
                // TableInfo equality covers columns, foreign keys and indices, so an existing
                // table whose name column allows NULL, or lacks it, fails here with both layouts
                // in the message.
                if (!_infoCoinBasicInfo.equals(_existingCoinBasicInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "coin_basic_info(com.valvanix.investmentcalc.model.currency.crypto.CoinBasicInfo).\n"
                            + " Expected:\n" + _infoCoinBasicInfo + "\n"
                            + " Found:\n" + _existingCoinBasicInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsCurrencyUsage = new HashMap<String, TableInfo.Column>(3);
                _columnsCurrencyUsage.put("symbol", new TableInfo.Column("symbol", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCurrencyUsage.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCurrencyUsage.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCurrencyUsage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCurrencyUsage = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCurrencyUsage = new TableInfo("currency_usage", _columnsCurrencyUsage, _foreignKeysCurrencyUsage, _indicesCurrencyUsage);
                final TableInfo _existingCurrencyUsage = TableInfo.read(_db, "currency_usage");
                if (!_infoCurrencyUsage.equals(_existingCurrencyUsage)) {
                    return new RoomOpenHelper.ValidationResult(false, "currency_usage(com.valvanix.investmentcalc.model.currency.crypto.CurrencyUsage).\n"
                            + " Expected:\n" + _infoCurrencyUsage + "\n"
                            + " Found:\n" + _existingCurrencyUsage);
                }
                // Reached only when both tables match; currency_usage is checked only after
                // coin_basic_info passes, so a failure names the first mismatching table.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "65240b262b5b1b16a640d63da3b00888", "df10a3da8beb6217bd0fbea6d6a18025");
        // The RoomOpenHelper is the SQLite callback, so the helper's create, upgrade and open
        // events reach the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // The blocking deletes and VACUUM are refused on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETEs share one transaction, so if one throws, neither table is emptied.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `coin_basic_info`");
            _db.execSQL("DELETE FROM `currency_usage`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint writes pending pages into the main file; VACUUM then rebuilds
            // it, but is skipped while an outer transaction stays open because SQLite cannot
            // vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // With no shadow or view tables, only the two base tables are tracked for change
        // notifications.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "coin_basic_info","currency_usage");
    }

    /** DAO IMPL */
    @Override
    public CoinBasicInfoDao coinBasicInfoDao() {
        // Double-checked locking: the unlocked read serves the common case, and the re-check under
        // the lock stops two threads that both saw null from building two DAOs.
        if (coinBasicInfoDaoInstance != null) {
            return coinBasicInfoDaoInstance;
        } else {
            synchronized(this) {
                if(coinBasicInfoDaoInstance == null) {
                    coinBasicInfoDaoInstance = new CoinBasicInfoDao_Impl(this);
                }
                return coinBasicInfoDaoInstance;
            }
        }
    }

    @Override
    public CurrencyUsageDao currencyUsageDao() {
        // Same lazy creation as coinBasicInfoDao, guarded by the same lock on this database.
        if (currencyUsageDaoInstance != null) {
            return currencyUsageDaoInstance;
        } else {
            synchronized(this) {
                if(currencyUsageDaoInstance == null) {
                    currencyUsageDaoInstance = new CurrencyUsageDao_Impl(this);
                }
                return currencyUsageDaoInstance;
            }
        }
    }
}
