package app.di2;

import kotlin.jvm.internal.r_2;

import com.valvanix.investmentcalc.persistance.ICRoomDatabase;

import app.di3.CommonUtils;

import app.ads.core.od0;

import q7.q_2;

import y3.l_2;

public final class AppModule {
    /**
     * The module is built once, at class load, by running ModuleDefinitions against it.
     */
    public static final e7.a module = q_2.e(false, false, ModuleDefinitions.INSTANCE, 3);

    /**
     * Registers four single-instance definitions, all under the module's qualifier, in the
     * module's definition set.
     */
    public static final class ModuleDefinitions extends c5.i_2 implements l_2 {
        public static final ModuleDefinitions INSTANCE = new ModuleDefinitions();

        public ModuleDefinitions() {
            super(1);
        }

        @Override
        public Object j(Object module) {
            e7.a $receiver = (e7.a) module;
            od0.g($receiver, "$receiver");
            PreferencesStoreFactory preferencesStoreFactory = PreferencesStoreFactory.INSTANCE;
            k2.e_2 $this$bind$iv = $receiver.a(false, false);
            h8.a qualifier = $receiver.a;
            // The same Single kind is reused for all four definitions.
            k2.d_2 kind = k2.d_2.Single;
            // Bound to CoinsListFetchTimeStore rather than CoinsListPreferences, so it must be
            // requested through the interface.
            k2.a beanDefinition = new k2.a<>(qualifier, r_2.a(CoinsListFetchTimeStore.class), null, preferencesStoreFactory, kind, v0.h_2.e, $this$bind$iv, null, 128);
            // A second equal definition throws unless its override flag is set; see addDefinition.
            CommonUtils.addDefinition($receiver.d, beanDefinition);
            RoomDatabaseFactory roomDatabaseFactory = RoomDatabaseFactory.INSTANCE;
            k2.e_2 $this$bind$iv2 = $receiver.a(false, false);
            k2.a beanDefinition2 = new k2.a<>($receiver.a, r_2.a(ICRoomDatabase.class), null, roomDatabaseFactory, kind, v0.h_2.e, $this$bind$iv2, null, 128);
            CommonUtils.addDefinition($receiver.d, beanDefinition2);
            DaoFactory daoFactory = DaoFactory.INSTANCE;
            k2.e_2 $this$bind$iv3 = $receiver.a(false, false);
            k2.a beanDefinition3 = new k2.a<>($receiver.a, r_2.a(CoinBasicInfoDao.class), null, daoFactory, kind, v0.h_2.e, $this$bind$iv3, null, 128);
            CommonUtils.addDefinition($receiver.d, beanDefinition3);
            SecondDaoFactory secondDaoFactory = SecondDaoFactory.INSTANCE;
            k2.e_2 $this$bind$iv4 = $receiver.a(false, false);
            k2.a beanDefinition4 = new k2.a<>($receiver.a, r_2.a(CurrencyUsageDao.class), null, secondDaoFactory, kind, v0.h_2.e, $this$bind$iv4, null, 128);
            CommonUtils.addDefinition($receiver.d, beanDefinition4);
            return a6.l_2.a;
        }
    }
}
