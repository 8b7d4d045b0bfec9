package app.di;

import inject.Registrar;

/** Registrar that effectively does nothing. */
public final class EmptyRegistrar implements Registrar {
    /**
     * A single shared instance; the class declares no members of its own.
     */
    public static final EmptyRegistrar INSTANCE = new EmptyRegistrar();
}
