package app.di2;

import android.content.Context;

import kotlin.jvm.internal.r_2;

import com.valvanix.investmentcalc.persistance.ICRoomDatabase;

import app.ads.core.od0;

import y3.p_2;

public final class RoomDatabaseFactory extends c5.i_2 implements p_2 {
    public static final RoomDatabaseFactory INSTANCE = new RoomDatabaseFactory();

    public RoomDatabaseFactory() {
        super(2);
    }

    @Override
    public Object g(Object scope, Object parametersHolder) {
        q9.a $receiver = (q9.a) scope;
        v7.a it = (v7.a) parametersHolder;
        od0.g($receiver, "$receiver");
        od0.g(it, "it");
        Context ctx = (Context) $receiver.a(r_2.a(Context.class), null, null);
        od0.g(ctx, "ctx");
        // One static database shared with DaoFactory and SecondDaoFactory, built from the
        // application context under the file name "investmentcalc.db".
        if (ICRoomDatabase.instance == null) {
            synchronized (r_2.a(ICRoomDatabase.class)) {
                ICRoomDatabase.instance = (ICRoomDatabase) f9.h_2.a(ctx.getApplicationContext(), ICRoomDatabase.class,
                        "investmentcalc.db").b();
            }
        }
        ICRoomDatabase dbInstance = ICRoomDatabase.instance;
        // Reached only if the instance is still null after the build; the caller then gets an
        // IllegalStateException.
        if (dbInstance == null) {
            throw new IllegalStateException("Empty Room DB".toString());
        }
        return dbInstance;
    }
}
