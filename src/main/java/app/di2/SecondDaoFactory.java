/*
 * Koin factory that returns the CurrencyUsageDao of the shared ICRoomDatabase. It creates the
 * database on first use under the class lock that DaoFactory and RoomDatabaseFactory also use,
 * then asks it for the DAO. It fails with IllegalStateException when no database or no DAO is
 * available.
 */
package app.di2;

import android.content.Context;

import androidx.room.Room;

import kotlin.jvm.internal.Reflection;

import com.valvanix.investmentcalc.persistance.ICRoomDatabase;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class SecondDaoFactory extends Lambda implements Function2 {
    public static final SecondDaoFactory INSTANCE = new SecondDaoFactory();

    public SecondDaoFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object scope, Object parametersHolder) {
        Scope receiver = (Scope) scope;
        DefinitionParameters it = (DefinitionParameters) parametersHolder;
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Resolving fails here if no Context is registered in the Koin graph.
        Context ctx = (Context) receiver.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // When the database already exists, this check lets the factory skip the lock entirely.
        if (ICRoomDatabase.instance == null) {
            synchronized (ICRoomDatabase.class) {
                // checked again, since another thread may have built it meanwhile
                if (ICRoomDatabase.instance == null) ICRoomDatabase.instance = Room.databaseBuilder(ctx.getApplicationContext(), ICRoomDatabase.class,
                        "investmentcalc.db").build();
            }
        }
        // One read of the static field makes the null check and the DAO call consistent.
        ICRoomDatabase dbInstance = ICRoomDatabase.instance;
        if (dbInstance != null) {
            CurrencyUsageDao currencyUsageDao = dbInstance.currencyUsageDao();
            if (currencyUsageDao != null) {
                return currencyUsageDao;
            }
        }
        // Thrown when either the database or currencyUsageDao() is null.
        throw new IllegalStateException("Empty Room DB");
    }
}
