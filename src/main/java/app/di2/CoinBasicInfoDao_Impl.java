/*
 * Room's implementation of CoinBasicInfoDao over one RoomDatabase. Every method hands a Callable
 * and the caller's continuation to CoroutinesRoom.execute, which runs the work and resumes the
 * coroutine with its result. The write goes through an EntityInsertionAdapter inside one
 * transaction. The reads acquire a pooled RoomSQLiteQuery, bind its arguments, map cursor rows to
 * CoinBasicInfo or an Integer, and release the cursor and query in finally. The database handle
 * and the insertion adapter are the only state, and both are set once in the constructor.
 */
package app.di2;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvanix.investmentcalc.model.currency.crypto.CoinBasicInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each method returns Object and takes a Continuation last because, as Java sees a suspend
 * function, it returns either its result or the suspension marker.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CoinBasicInfoDao_Impl implements CoinBasicInfoDao {
  // Every query and transaction of this class runs on this database.
  private final RoomDatabase __db;

  // Built once and reused by each insertAll; it holds the INSERT OR REPLACE statement and binds
  // one entity per execution.
  private final EntityInsertionAdapter<CoinBasicInfo> __insertionAdapterOfCoinBasicInfo;

  public CoinBasicInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoinBasicInfo = new EntityInsertionAdapter<CoinBasicInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a row with an existing id overwrite the old one instead of failing.
        return "INSERT OR REPLACE INTO `coin_basic_info` (`id`,`symbol`,`name`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CoinBasicInfo entity) {
        // Parameters bind by 1-based position in column order id, symbol, name, all as non-null
        // strings.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getSymbol());
        statement.bindString(3, entity.getName());
      }
    };
  }

  @Override
  public Object insertAll(final List<CoinBasicInfo> coins,
      final Continuation<? super Unit> $completion) {
    // true marks this as a transactional call for CoroutinesRoom.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // One transaction wraps the whole list. Either every coin is written or, if an insert
        // throws, none is, because endTransaction without setTransactionSuccessful rolls back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCoinBasicInfo.insert(coins);
          // Reached only when every insert returned; it marks the transaction for commit at
          // endTransaction.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Always runs, committing or rolling back on every exit path.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Reads pass false and a cancellation signal, so cancelling the coroutine can abort the query.
  @Override
  public Object count(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM coin_basic_info";
    // acquire takes a pooled query sized for 0 arguments; it must be released once, which the
    // finally below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always returns one row, so the first row holds the count; the else branch
          // maps a missing row to 0.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          // The cursor is closed before the query is released, and both happen even when reading
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getById(final String id, final Continuation<? super CoinBasicInfo> $completion) {
    // The same argument fills all three placeholders: the exact id test, the case-insensitive
    // symbol test and the sort key.
    final String _sql = "SELECT * FROM coin_basic_info WHERE id = ? OR symbol = ? COLLATE NOCASE ORDER BY id = ? DESC, rowid LIMIT 1";
    // 3 is the number of ? placeholders to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Argument indexes are 1-based and follow the placeholders from left to right.
    _statement.bindString(_argIndex, id);
    _argIndex = 2;
    _statement.bindString(_argIndex, id);
    _argIndex = 3;
    _statement.bindString(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CoinBasicInfo>() {
      @Override
      @NonNull
      public CoinBasicInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per cursor and throw if the cursor lacks the
          // column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final CoinBasicInfo _result;
          // LIMIT 1 leaves at most one row, so only the first is read. For example, an id match
          // and a symbol match on different rows yield only the id match.
          if (_cursor.moveToFirst()) {
            final String _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
            final String _tmpName = _cursor.getString(_cursorIndexOfName);
            _result = new CoinBasicInfo(_tmpId, _tmpSymbol, _tmpName);
          } else {
            // The interface declares a non-null result, so an empty result fails here instead of
            // returning null.
            throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <com.valvanix.investmentcalc.model.currency.crypto.CoinBasicInfo>.");
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Same shape as getById, but with one placeholder and a nullable result.
  @Override
  public Object findBySymbol(final String symbol,
      final Continuation<? super CoinBasicInfo> $completion) {
    final String _sql = "SELECT * FROM coin_basic_info WHERE symbol = ? COLLATE NOCASE ORDER BY rowid LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, symbol);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CoinBasicInfo>() {
      @Override
      @Nullable
      public CoinBasicInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final CoinBasicInfo _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
            final String _tmpName = _cursor.getString(_cursorIndexOfName);
            _result = new CoinBasicInfo(_tmpId, _tmpSymbol, _tmpName);
          } else {
            // A symbol with no match gives null instead of the exception that getById throws.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Four placeholders: query is bound three times, for the prefix test, the substring test and the
  // exact-symbol sort key, then limit is bound as a number.
  @Override
  public Object search(final String query, final int limit,
      final Continuation<? super List<CoinBasicInfo>> $completion) {
    // || joins the bound text with %, so a query of et becomes et% for symbols and %et% for names.
    final String _sql = "SELECT * FROM coin_basic_info WHERE symbol LIKE ? || '%' OR name LIKE '%' || ? || '%' ORDER BY symbol = ? COLLATE NOCASE DESC, length(symbol), name LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindString(_argIndex, query);
    _argIndex = 2;
    _statement.bindString(_argIndex, query);
    _argIndex = 3;
    _statement.bindString(_argIndex, query);
    _argIndex = 4;
    // The int limit is widened by bindLong; in SQLite a negative LIMIT means no limit.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CoinBasicInfo>>() {
      @Override
      @NonNull
      public List<CoinBasicInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // Presized by the cursor's row count, which is at most limit.
          final List<CoinBasicInfo> _result = new ArrayList<CoinBasicInfo>(_cursor.getCount());
          // moveToNext from the start position visits every row in query order; an empty result
          // gives an empty list, never null.
          while (_cursor.moveToNext()) {
            final String _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
            final String _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.add(new CoinBasicInfo(_tmpId, _tmpSymbol, _tmpName));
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
