package app.di3;

import a6.g_2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.k_2;

import c6.q_2;

import com.google.android.gms.internal.ads.g2_2;
import com.google.android.gms.internal.ads.j0_2;

import app.ads.core.od0;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;
import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public class CommonUtils {
    /**
     * A duplicate without the override flag is an error. With the flag, the old entry is removed
     * before adding, because HashSet.add keeps the existing equal element.
     */
    public static final void addDefinition(HashSet<k2.a<?>> $this$addDefinition, k2.a<?> beanDefinition) {
        try {
            od0.g($this$addDefinition, "$this$addDefinition");
            boolean added = $this$addDefinition.add(beanDefinition);
            if (!added && !beanDefinition.h.b) {
                throw new e3.b("Definition '" + beanDefinition
                        + "' try to override existing definition. Please use override option to fix it");
            }
            if (!added && beanDefinition.h.b) {
                $this$addDefinition.remove(beanDefinition);
                $this$addDefinition.add(beanDefinition);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Creates the table when missing. Every required column must exist, optional ones are added,
     * and extra columns are only logged.
     */
    public static void validateTable(com.google.android.gms.measurement.internal.b monitor, SQLiteDatabase database,
            String table, String createTableSql, String requiredColumns, String[] addColumnStatements) {
        if (monitor == null) {
            throw new IllegalArgumentException("Monitor must not be null");
        }
        Cursor cursor = null;
        boolean tableExists;
        try {
            cursor = database.query("SQLITE_MASTER", new String[]{"name"}, "name=?",
                    new String[]{table}, null, null, null);
            tableExists = cursor.moveToFirst();
        } catch (SQLiteException e) {
            monitor.i.e("Error querying for table", table, e);
            tableExists = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!tableExists) {
            database.execSQL(createTableSql);
        }
        try {
            HashSet<String> columns = new HashSet<>();
            // 22 is "SELECT * FROM " (14) plus " LIMIT 0" (8); LIMIT 0 reads column names without
            // rows.
            int capacity = table.length() + 22;
            Cursor columnsCursor = database.rawQuery(new StringBuilder(capacity).append("SELECT * FROM ").append(table)
                    .append(" LIMIT 0").toString(), null);
            try {
                Collections.addAll(columns, columnsCursor.getColumnNames());
            } finally {
                columnsCursor.close();
            }
            // Names are split on commas without trimming, so "a, b" looks for " b".
            for (String column : requiredColumns.split(",")) {
                if (!columns.remove(column)) {
                    // 35 is "Table " (6) plus " is missing required column: " (29).
                    int messageCapacity = table.length() + 35 + String.valueOf(column).length();
                    String message = new StringBuilder(messageCapacity).append("Table ").append(table)
                            .append(" is missing required column: ").append(column).toString();
                    throw new SQLiteException(message);
                }
            }
            // Pairs of column name and the statement that adds the column when missing
            if (addColumnStatements != null) {
                // Entries alternate name, then its statement; an odd length fails on the last name
                // with ArrayIndexOutOfBoundsException.
                for (int i = 0; i < addColumnStatements.length; i += 2) {
                    if (!columns.remove(addColumnStatements[i])) {
                        database.execSQL(addColumnStatements[i + 1]);
                    }
                }
            }
            if (!columns.isEmpty()) {
                monitor.i.e("Table has extra columns. table, columns", table, TextUtils.join(", ", columns));
            }
        } catch (SQLiteException e) {
            monitor.f.d("Failed to verify columns on table that was just created", table);
            throw e;
        }
    }

    /**
     * Clears read and write for everyone first, then grants both back to the owner only; each
     * failure is logged, not thrown.
     */
    public static void restrictDatabaseAccess(com.google.android.gms.measurement.internal.b monitor, SQLiteDatabase database) {
        if (monitor == null) {
            throw new IllegalArgumentException("Monitor must not be null");
        }
        File file = new File(database.getPath());
        if (!file.setReadable(false, false)) {
            monitor.i.c("Failed to turn off database read permission");
        }
        if (!file.setWritable(false, false)) {
            monitor.i.c("Failed to turn off database write permission");
        }
        if (!file.setReadable(true, true)) {
            monitor.i.c("Failed to turn on database read permission for owner");
        }
        if (!file.setWritable(true, true)) {
            monitor.i.c("Failed to turn on database write permission for owner");
        }
    }

    /**
     * Waits up to 5000 ms; a timeout or interrupt falls back to g2_2.e().
     */
    public static j0_2 awaitInstance(Context context, String firstArg, String secondArg) {
        g2_2 request = new g2_2(context, firstArg, secondArg);
        j0_2 result = null;
        try {
            result = request.d.poll(5000L, TimeUnit.MILLISECONDS);
        }
        catch(InterruptedException unused) {
        }
        return result == null ? g2_2.e() : result;
    }

    public static void checkArgument(boolean b) {
        if(!b) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean b, @NullableDecl Object errorMessage) {
        if(!b) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    @NonNullDecl
    public static <T> T checkNotNull(@NonNullDecl T t, @NullableDecl Object errorMessage) {
        if(t == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return t;
    }

    public static final Object failure(Throwable exception) {
        od0.g(exception, "exception");
        return new g_2.a(exception);
    }

    // Waits for the result, restoring the interrupt flag if the wait was interrupted
    public static <V> V getUninterruptibly(Future<V> future) throws ExecutionException {
        // Retries get() after each interrupt and sets the flag again once a result or
        // ExecutionException ends the wait.
        boolean isInterrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException unused) {
                    isInterrupted = true;
                }
            }
        } finally {
            if (isInterrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static final <T extends q_2> T resolveViewModel(k_2 $this$getViewModel, h8.a qualifier, y3.a<Bundle> state,
            y3.a<cc.a> owner, p8.b<T> clazz, y3.a<? extends v7.a> parameters) {
        od0.g($this$getViewModel, "$this$getViewModel");
        od0.g(owner, "owner");
        return qc.a.c(z.c_2.g($this$getViewModel), qualifier, state, owner, clazz, parameters);
    }

    /**
     * Rethrows the exception held by a value from failure(); any other value returns normally.
     */
    public static final void throwOnFailure(Object result) {
        try {
            if (result instanceof g_2.a) {
                throw ((g_2.a) result).e;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NonNullDecl
    public static <T> T checkNotNull(@NonNullDecl T t, @NullableDecl String template, @NullableDecl Object arg) {
        if(t == null) {
            throw new NullPointerException(qc.a.j(template, arg));
        }
        return t;
    }

    /**
     * A class with no canonical name, such as an anonymous one, yields "null must be set".
     */
    public static <T> void requireSet(T t, Class<T> clazz) {
        if(t == null) {
            throw new IllegalStateException(String.valueOf(clazz.getCanonicalName()).concat(" must be set"));
        }
    }

    public static boolean isAudioMimeType(String s) {
        return "audio".equals(CommonUtils.getPrimaryType(s));
    }

    public static boolean isVideoMimeType(String s) {
        return "video".equals(CommonUtils.getPrimaryType(s));
    }

    /**
     * Returns the part before the first '/' (char 47): "video/mp4" gives "video". Null returns
     * null; no slash throws.
     */
    public static String getPrimaryType(String contentType) {
        if(contentType == null) {
            return null;
        }
        int index = contentType.indexOf(47);
        if(index == -1) {
            String valueOf = String.valueOf(contentType);
            throw new IllegalArgumentException((valueOf.length() == 0 ? new String("Invalid mime type: ") : "Invalid mime type: " + valueOf));
        }
        return contentType.substring(0, index);
    }

    /**
     * Only builds the message; a negative index is reported before size is checked, and a negative
     * size throws.
     */
    public static String badPositionIndex(int index, int size, @NullableDecl String desc) {
        if(index < 0) {
            return qc.a.j("%s (%s) must not be negative", desc, index);
        }
        if(size < 0) {
            // 26 fits "negative size: " (15) plus an int of up to 11 characters.
            throw new IllegalArgumentException(StringConcat.concat(26, "negative size: ", size));
        }
        return qc.a.j("%s (%s) must not be greater than size (%s)", desc, index, size);
    }

    /**
     * Valid when 0 <= start <= end <= size; the message names a bad start first, then a bad end,
     * then their order.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if(start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException((start >= 0 && start <= size ? (end < 0 || end > size ? CommonUtils.badPositionIndex(end, size, "end index") : qc.a.j("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start))) : CommonUtils.badPositionIndex(start, size, "start index")));
        }
    }

    /**
     * Valid indexes are 0 to size - 1; size 3 accepts 0, 1 and 2.
     */
    public static int checkElementIndex(int index, int size) {
        String message;
        if(index < 0 || index >= size) {
            if(index >= 0) {
                if(size < 0) {
                    throw new IllegalArgumentException(StringConcat.concat(26, "negative size: ", size));
                }
                message = qc.a.j("%s (%s) must be less than size (%s)", "index", index, size);
            }
            else {
                message = qc.a.j("%s (%s) must not be negative", "index", index);
            }
            throw new IndexOutOfBoundsException(message);
        }
        return index;
    }

    /**
     * Unlike checkElementIndex, index == size is allowed: size 3 accepts 0 to 3.
     */
    public static int checkPositionIndex(int index, int size) {
        if(index < 0 || index > size) {
            throw new IndexOutOfBoundsException(CommonUtils.badPositionIndex(index, size, "index"));
        }
        return index;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so checked throwables pass undeclared; the return type lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
