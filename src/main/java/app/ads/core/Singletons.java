/*
 * Holds one shared instance, created when the class initializes.
 */
package app.ads.core;

public final class Singletons {
    public static final com.google.android.gms.internal.ads.o_2 SHARED = new com.google.android.gms.internal.ads.o_2();
}
