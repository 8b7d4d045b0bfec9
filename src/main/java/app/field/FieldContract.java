/*
 * Gives implementers a default log tag: their simple class name.
 */
package app.field;

/** Anything that logs under a tag of its own. */
public interface FieldContract {
    default String getTAG() {
        return getClass().getSimpleName();
    }
}
