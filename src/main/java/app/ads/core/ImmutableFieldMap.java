/*
 * Sorted field map that freezes repeated fields on makeImmutable. It replaces every repeated list
 * value, in both array and overflow entries, with an unmodifiable view and then lets the
 * superclass freeze the map. Once the flag is set, later calls skip the rewrapping.
 */
package app.ads.core;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ImmutableFieldMap extends CompactSortedMap {
    // Repeated field values become unmodifiable lists before the map itself is frozen.
    @Override
    public final void makeImmutable() {
        if (!immutable) {
            for (int i = 0; i < getArrayEntryCount(); i++) {
                Map.Entry entry = getArrayEntry(i);
                if (((FieldInfo) entry.getKey()).isRepeated()) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
            for (Map.Entry entry : getOverflowEntries()) {
                if (((FieldInfo) entry.getKey()).isRepeated()) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
        }
        // Runs on every call, even when already immutable, so the superclass always sees the
        // request.
        super.makeImmutable();
    }

    public ImmutableFieldMap(int arraySize) {
        // Passes the array size through with null as the second argument.
        super(arraySize, null);
    }
}
