package app.di2;

import android.content.Context;

import kotlin.jvm.internal.r_2;

import com.valvanix.investmentcalc.persistance.ICRoomDatabase;

import app.ads.core.od0;

import y3.p_2;

public final class SecondDaoFactory extends c5.i_2 implements p_2 {
    public static final SecondDaoFactory INSTANCE = new SecondDaoFactory();

    public SecondDaoFactory() {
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
        // Same lazy build as DaoFactory; changing the file name here alone would open a separate
        // database for CurrencyUsageDao.
        if (ICRoomDatabase.instance == null) {
            synchronized (r_2.a(ICRoomDatabase.class)) {
                ICRoomDatabase.instance = (ICRoomDatabase) f9.h_2.a(ctx.getApplicationContext(), ICRoomDatabase.class,
                        "investmentcalc.db").b();
            }
        }
        ICRoomDatabase dbInstance = ICRoomDatabase.instance;
        // Returns currencyUsageDao; a missing database or a null DAO both throw "Empty Room DB".
        if (dbInstance != null) {
            CurrencyUsageDao currencyUsageDao = dbInstance.currencyUsageDao();
            if (currencyUsageDao != null) {
                return currencyUsageDao;
            }
        }
        throw new IllegalStateException("Empty Room DB".toString());
    }
}
