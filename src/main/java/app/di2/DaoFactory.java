/*
 * Koin factory that produces the CoinBasicInfoDao. It resolves a Context from the scope and builds
 * the shared ICRoomDatabase.instance ("investmentcalc.db") on first use. It then returns that
 * database's DAO. RoomDatabaseFactory and SecondDaoFactory use the same lock and the same field,
 * so all three get one database.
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

public final class DaoFactory extends Lambda implements Function2 {
    public static final DaoFactory INSTANCE = new DaoFactory();

    public DaoFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object scope, Object parametersHolder) {
        Scope receiver = (Scope) scope;
        DefinitionParameters it = (DefinitionParameters) parametersHolder;
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // A Context definition must be registered elsewhere in the Koin graph; without one, this
        // lookup fails before any database work starts.
        Context ctx = (Context) receiver.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // The unlocked check skips the lock once the database exists. The application context is
        // used when building, so the database does not hold on to a shorter-lived context.
        if (ICRoomDatabase.instance == null) {
            synchronized (ICRoomDatabase.class) {
                // checked again, since another thread may have built it meanwhile
                if (ICRoomDatabase.instance == null) ICRoomDatabase.instance = Room.databaseBuilder(ctx.getApplicationContext(), ICRoomDatabase.class,
                        "investmentcalc.db").build();
            }
        }
        // The field is read into a local once, so the null check and the DAO call see the same
        // reference.
        ICRoomDatabase dbInstance = ICRoomDatabase.instance;
        if (dbInstance != null) {
            CoinBasicInfoDao coinBasicInfoDao = dbInstance.coinBasicInfoDao();
            if (coinBasicInfoDao != null) {
                return coinBasicInfoDao;
            }
        }
        // This is reached when the database or its coinBasicInfoDao() is null.
        throw new IllegalStateException("Empty Room DB");
    }
}
