package app.di2;

import android.content.Context;

import kotlin.jvm.internal.r_2;

import com.valvanix.investmentcalc.persistance.ICRoomDatabase;

import app.ads.core.od0;

import y3.p_2;

public final class DaoFactory extends c5.i_2 implements p_2 {
    public static final DaoFactory INSTANCE = new DaoFactory();

    public DaoFactory() {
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
        // Builds the shared static database on first use with the same file name as the other
        // factories, so every DAO reads one database.
        if (ICRoomDatabase.instance == null) {
            synchronized (r_2.a(ICRoomDatabase.class)) {
                ICRoomDatabase.instance = (ICRoomDatabase) f9.h_2.a(ctx.getApplicationContext(), ICRoomDatabase.class,
                        "investmentcalc.db").b();
            }
        }
        ICRoomDatabase dbInstance = ICRoomDatabase.instance;
        // A missing database and a null DAO both end in the same "Empty Room DB" exception.
        if (dbInstance != null) {
            CoinBasicInfoDao coinBasicInfoDao = dbInstance.coinBasicInfoDao();
            if (coinBasicInfoDao != null) {
                return coinBasicInfoDao;
            }
        }
        throw new IllegalStateException("Empty Room DB".toString());
    }
}
