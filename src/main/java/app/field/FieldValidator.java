package app.field;

import android.content.Context;

/**
 * An extra check on a field's value, run by {@link InputField#validate()} after its own checks.
 */
public interface FieldValidator<T> {
    /** @return the error message, or null when the value is valid. */
    String validate(Context ctx, T value);
}
