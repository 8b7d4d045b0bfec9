/*
 * Lookup that reports no extension for any type. A caller that checks isExtensionFor first never
 * reaches findExtension, which throws.
 */
package app.ads.core;

public final class EmptyExtensionRegistry implements ExtensionLookup {
    @Override
    public final boolean isExtensionFor(Class<?> protoType) {
        return false;
    }

    // Should never be called.
    @Override
    public final ExtensionInfo findExtension(Class<?> protoType) {
        throw new IllegalStateException("This should never be called.");
    }
}
