/*
 * Koin factory that returns the shared ICRoomDatabase. It builds the database on first use with
 * double-checked locking on the ICRoomDatabase class, which is the same monitor the two DAO
 * factories lock. Whichever factory runs first creates the single "investmentcalc.db" instance,
 * and the others reuse it.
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

public final class RoomDatabaseFactory extends Lambda implements Function2 {
    public static final RoomDatabaseFactory INSTANCE = new RoomDatabaseFactory();

    public RoomDatabaseFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object scope, Object parametersHolder) {
        Scope receiver = (Scope) scope;
        DefinitionParameters it = (DefinitionParameters) parametersHolder;
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        Intrinsics.checkNotNullParameter(it, "it");
        // Needs a Context definition in the graph. The application context from it is used when
        // the database is built.
        Context ctx = (Context) receiver.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // This check without the lock avoids synchronising on every resolution once the instance
        // exists.
        if (ICRoomDatabase.instance == null) {
            synchronized (ICRoomDatabase.class) {
                // checked again, since another thread may have built it meanwhile
                if (ICRoomDatabase.instance == null) ICRoomDatabase.instance = Room.databaseBuilder(ctx.getApplicationContext(), ICRoomDatabase.class,
                        "investmentcalc.db").build();
            }
        }
        // The static field is read once into a local, so the check and the return use the same
        // value.
        ICRoomDatabase dbInstance = ICRoomDatabase.instance;
        if (dbInstance == null) {
            throw new IllegalStateException("Empty Room DB");
        }
        return dbInstance;
    }
}
