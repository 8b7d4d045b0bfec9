/*
 * Creates one instance at class initialization and shares it through a public constant.
 */
package app.ads.core;

public final class DefaultHolder {
    public static final com.google.android.gms.internal.ads.n_2 DEFAULT = new com.google.android.gms.internal.ads.n_2();
}
