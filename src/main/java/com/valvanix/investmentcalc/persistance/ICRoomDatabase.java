package com.valvanix.investmentcalc.persistance;

import androidx.room.RoomDatabase;

import app.di2.CoinBasicInfoDao;
import app.di2.CurrencyUsageDao;

/**
 * Room database exposing one DAO per table, coin_basic_info and currency_usage.
 */
public abstract class ICRoomDatabase extends RoomDatabase {
    /** SINGLETONE INSTANCE */
    public static volatile ICRoomDatabase instance;
    //
    // P U B L I C   A P I
    //
    public abstract CoinBasicInfoDao coinBasicInfoDao();
    public abstract CurrencyUsageDao currencyUsageDao();
}
