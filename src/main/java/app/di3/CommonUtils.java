/*
 * Static helpers that keep no state: Koin definition registration; argument, null and state checks
 * that throw standard exceptions; building and unwrapping a Kotlin Result failure; waiting on a
 * Future without giving up on interrupt; Fragment ViewModel lookup through Koin; and splitting off
 * the primary MIME type. sneakyThrow lets addDefinition and throwOnFailure pass any throwable on
 * without declaring it.
 */
package app.di3;

import kotlin.Result;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

import java.util.HashSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.androidx.viewmodel.ViewModelOwner;
import org.koin.androidx.viewmodel.koin.KoinExtKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.error.DefinitionOverrideException;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;

public class CommonUtils {
    /**
     * Relies on BeanDefinition equality. If add returns false, an equal definition is already
     * present, and it is rejected unless the new definition's options allow override.
     */
    public static final void addDefinition(HashSet<BeanDefinition<?>> definitions, BeanDefinition<?> beanDefinition) {
        try {
            Intrinsics.checkNotNullParameter(definitions, "$this$addDefinition");
            boolean added = definitions.add(beanDefinition);
            if (!added && !beanDefinition.getOptions().getOverride()) {
                throw new DefinitionOverrideException("Definition '" + beanDefinition
                        + "' try to override existing definition. Please use override option to fix it");
            }
            if (!added && beanDefinition.getOptions().getOverride()) {
                // HashSet.add keeps the old element when an equal one exists. Removing first makes
                // the new definition object take its place.
                definitions.remove(beanDefinition);
                definitions.add(beanDefinition);
            }
        } catch (Throwable undeclared) {
            // Rethrows the original throwable unchanged, including DefinitionOverrideException.
            throw sneakyThrow(undeclared);
        }
    }

    public static void checkArgument(boolean b) {
        if(!b) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean b, Object errorMessage) {
        if(!b) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Returns t so that the check can be used inline in an assignment.
     */
    public static <T> T checkNotNull(T t, Object errorMessage) {
        if(t == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return t;
    }

    /**
     * Returned as Object because a Kotlin Result is carried as a plain value at runtime.
     * throwOnFailure unwraps this form.
     */
    public static final Object failure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    // Waits for the result, restoring the interrupt flag if the wait was interrupted
    public static <V> V getUninterruptibly(Future<V> future) throws ExecutionException {
        boolean isInterrupted = false;
        try {
            // An interrupt only sets the flag and the wait starts again, so the loop ends only
            // when get returns or throws ExecutionException.
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException unused) {
                    isInterrupted = true;
                }
            }
        } finally {
            // Runs on both the return path and the ExecutionException path, so the caller's thread
            // gets its interrupt status back.
            if (isInterrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Looks up the ViewModel in the fragment's Koin instance. Only fragment and owner are
     * null-checked here; qualifier, state and parameters are passed through as given.
     */
    public static final <T extends ViewModel> T resolveViewModel(Fragment fragment, Qualifier qualifier, Function0<Bundle> state,
            Function0<ViewModelOwner> owner, KClass<T> clazz, Function0<? extends DefinitionParameters> parameters) {
        Intrinsics.checkNotNullParameter(fragment, "$this$getViewModel");
        Intrinsics.checkNotNullParameter(owner, "owner");
        return KoinExtKt.getViewModel(ComponentCallbackExtKt.getKoin(fragment), qualifier, state, owner, clazz, parameters);
    }

    public static final void throwOnFailure(Object result) {
        try {
            // Any value other than Result.Failure returns normally, and the stored exception is
            // thrown as-is.
            if (result instanceof Result.Failure) {
                throw ((Result.Failure) result).exception;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static <T> void requireSet(T t, Class<T> clazz) {
        if(t == null) {
            // A class with no canonical name gives "null must be set", because String.valueOf
            // turns a null name into "null".
            throw new IllegalStateException(String.valueOf(clazz.getCanonicalName()).concat(" must be set"));
        }
    }

    public static boolean isAudioMimeType(String s) {
        // A null input gives false, since getPrimaryType returns null and equals(null) is false.
        return "audio".equals(CommonUtils.getPrimaryType(s));
    }

    public static boolean isVideoMimeType(String s) {
        return "video".equals(CommonUtils.getPrimaryType(s));
    }

    public static String getPrimaryType(String contentType) {
        // Null is passed through so that the two is-type checks can treat it as a plain mismatch.
        if(contentType == null) {
            return null;
        }
        int index = contentType.indexOf(47);
        // A string without the separator character is rejected instead of being treated as a whole
        // primary type.
        if(index == -1) {
            String valueOf = String.valueOf(contentType);
            throw new IllegalArgumentException((valueOf.length() == 0 ? new String("Invalid mime type: ") : "Invalid mime type: " + valueOf));
        }
        // Everything before the first separator is kept. If the separator is the first character,
        // the result is empty.
        return contentType.substring(0, index);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the throwable is thrown unchanged. The method never
        // returns, and its RuntimeException return type lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}
