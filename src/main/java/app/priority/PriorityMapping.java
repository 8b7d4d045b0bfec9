package app.priority;

import android.util.SparseArray;

import com.google.android.datatransport.Priority;

import java.util.HashMap;

/**
 * Two-way mapping between Priority and its stored int; only DEFAULT, VERY_LOW and HIGHEST are
 * mapped. Example: HIGHEST maps to 2, and 2 maps back to HIGHEST.
 */
public final class PriorityMapping {
    public static HashMap<Priority, Integer> valueByPriority;
    public static SparseArray<Priority>      priorityByValue;

    /**
     * Gets the [Int] value used to represent the given [Priority].
     *
     * @param priority the [Priority] to convert to its [Int] equivalent
     * @return the [Int] value mapped to the input priority
     * @throws IllegalStateException if the priority has no mapped value
     */
    public static int toValue(Priority priority) {
        Integer value = valueByPriority.get(priority);

        if (value != null) {
            return value;
        }

        throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
    }

    /**
     * Gets a [Priority] from its [Int] equivalent.
     *
     * @param value the priority value as an [Int]
     * @return the [Priority] that corresponds to the input value
     * @throws IllegalArgumentException if an unsupported priority number is used
     */
    public static Priority fromValue(int value) {
        Priority priority = priorityByValue.get(value);

        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }

        return priority;
    }

    static {
        valueByPriority = new HashMap<>();

        valueByPriority.put(Priority.DEFAULT, Integer.valueOf(0));
        valueByPriority.put(Priority.VERY_LOW, Integer.valueOf(1));
        valueByPriority.put(Priority.HIGHEST, Integer.valueOf(2));

        priorityByValue = new SparseArray<>();

        // finally, populate the reverse map
        for (final Priority priority : valueByPriority.keySet()) {
            // Built from the forward map, so both stay consistent. The ints must stay distinct, or
            // one priority is lost. append falls back to an ordinary insert for out-of-order keys,
            // so HashMap order does not matter.
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }
}
