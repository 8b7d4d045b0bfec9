/*
 * Holds two constant integer arrays as public static fields, with fixed order and values.
 */
package app.norberio;

// Ids, selectors (styleable)
public final class ThemeAttrIds {

    public static final int[] attrIds =
            {2130969084, 2130969391};

    /**
     * Seven entries; the first lies in a lower numeric range than the rest.
     */
    public static final int[] styleableIds =
            {16842931, 2130969093, 2130969094, 2130969095, 2130969140, 2130969149, 2130969150};
}
