/*
 * Room's implementation of CurrencyUsageDao. Inserts go through an INSERT OR IGNORE adapter. The
 * fixed delete and the increment reuse SharedSQLiteStatements, each acquired, run inside a
 * transaction and released. Reads acquire a pooled RoomSQLiteQuery, map cursor rows to an Integer
 * or to CurrencyUsage objects, and release the cursor and query in finally. Every method hands its
 * work to CoroutinesRoom.execute with the caller's continuation, passing true for writes and a
 * cancellation signal for reads.
 */
package app.di2;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvanix.investmentcalc.model.currency.crypto.CurrencyUsage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each method returns Object and takes a Continuation because, seen from Java, these are the
 * interface's suspend functions.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CurrencyUsageDao_Impl implements CurrencyUsageDao {
  // Every statement and transaction of this class runs on this database.
  private final RoomDatabase __db;

  // Reused by insert; it binds the symbol, type and count of one CurrencyUsage per execution.
  private final EntityInsertionAdapter<CurrencyUsage> __insertionAdapterOfCurrencyUsage;

  // Keeps a compiled statement to reuse between acquire and release instead of preparing it on
  // every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCrypto;

  // Same reuse for the increment; its one argument is rebound on every call.
  private final SharedSQLiteStatement __preparedStmtOfIncrement;

  public CurrencyUsageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCurrencyUsage = new EntityInsertionAdapter<CurrencyUsage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR IGNORE skips a conflicting row without an error, so the row already stored wins.
        return "INSERT OR IGNORE INTO `currency_usage` (`symbol`,`type`,`count`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CurrencyUsage entity) {
        statement.bindString(1, entity.getSymbol());
        statement.bindString(2, entity.getType());
        // count is bound as a long, since SQLite stores every integer that way.
        statement.bindLong(3, entity.getCount());
      }
    };
    this.__preparedStmtOfDeleteCrypto = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The type is fixed in the SQL, so the statement takes no arguments.
        final String _query = "DELETE FROM currency_usage WHERE type = 'crypto'";
        return _query;
      }
    };
    this.__preparedStmtOfIncrement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // SQLite adds 1 to the stored value, so no read-modify-write happens in Java; for example,
        // 4 becomes 5.
        final String _query = "UPDATE currency_usage SET count = count + 1 WHERE symbol = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final CurrencyUsage usage, final Continuation<? super Unit> $completion) {
    // true routes this write through Room's transaction path.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The transaction makes the insert atomic; if it throws, endTransaction rolls back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCurrencyUsage.insert(usage);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteCrypto(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Acquired outside the transaction and released in the outer finally, so the statement
        // returns to its holder even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCrypto.acquire();
        try {
          __db.beginTransaction();
          try {
            // The number of deleted rows that this returns is dropped.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteCrypto.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object increment(final String symbol, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire may hand back the statement used by an earlier call; the symbol is bound before
        // the try.
        final SupportSQLiteStatement _stmt = __preparedStmtOfIncrement.acquire();
        int _argIndex = 1;
        // Index 1 is the only placeholder, the symbol in the WHERE clause.
        _stmt.bindString(_argIndex, symbol);
        try {
          __db.beginTransaction();
          try {
            // A symbol with no row updates nothing and still commits.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Frees the statement for the next increment on every exit path.
          __preparedStmtOfIncrement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Counts all rows of currency_usage through the same read path as the other queries.
  @Override
  public Object count(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM currency_usage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields one row, so this branch reads the count.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reads the count column of the row for this symbol.
  @Override
  public Object getUsageCount(final String symbol,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT count FROM currency_usage WHERE symbol = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, symbol);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // Only the first row's count is read.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            // No row for the symbol maps to 0, so a caller cannot tell a missing symbol from a
            // zero count.
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Ties on count keep rowid order; for example, two symbols that both have count 3 come back in
  // the order of their rowids.
  @Override
  public Object getMostUsed(final int limit,
      final Continuation<? super List<CurrencyUsage>> $completion) {
    final String _sql = "SELECT * FROM currency_usage ORDER BY count DESC, rowid LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is the only argument; in SQLite a negative one means no limit.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CurrencyUsage>>() {
      @Override
      @NonNull
      public List<CurrencyUsage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          // Presized by the row count; an empty table gives an empty list.
          final List<CurrencyUsage> _result = new ArrayList<CurrencyUsage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
            final String _tmpType = _cursor.getString(_cursorIndexOfType);
            // count is read as an int, matching the CurrencyUsage constructor.
            final int _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _result.add(new CurrencyUsage(_tmpSymbol, _tmpType, _tmpCount));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // This DAO needs no type converters, so the list is empty.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
