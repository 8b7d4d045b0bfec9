package app.commodity;

import dsl.ModuleKt;
import modules.Module;

/**
 * Module definitions for the commodity and currency handlers.
 */
public final class CommodityModule {

    /**
     * Built once at class load, with its definitions supplied by ModuleConfigurer.INSTANCE.
     */
    public static final Module module = ModuleKt.module(false, false, ModuleConfigurer.INSTANCE, 3);
}
