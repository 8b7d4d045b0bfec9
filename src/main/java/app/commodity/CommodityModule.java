package app.commodity;

import org.koin.dsl.ModuleKt;
import org.koin.core.module.Module;

/**
 * Module definitions for the commodity and currency handlers.
 */
public final class CommodityModule {

    /**
     * Built once at class load, with its definitions supplied by ModuleConfigurer.INSTANCE.
     */
    public static final Module INSTANCE = ModuleKt.module(false, false, ModuleConfigurer.INSTANCE);
}
