/*
 * Declares constant tables of integer IDs, one public int array per field, with nothing else in
 * the class: no methods, no state beyond the arrays, and no link between tables. Every array lists
 * its values in ascending order, with smaller values first. Many values recur across several
 * tables, yet each table is its own array literal, so editing one never changes another. Inserting
 * or removing a value moves the index of every later entry in that table, which matters to any
 * code that reads entries by position rather than by value.
 */
package app.util2;

public final class AttrIds {

    /**
     * Six consecutive values, 2130968833 through 2130968838, also appear in toolbarAttrs.
     * 2130969290 is shared with both spinnerAttrs and toolbarAttrs, and 2130968901 also appears in
     * linearLayoutAttrs.
     */
    public static final int[] actionBarAttrs = new int[]{
            2130968675, 2130968682, 2130968683, 2130968833, 2130968834, 2130968835, 2130968836,
            2130968837, 2130968838, 2130968876, 2130968900, 2130968901, 2130968927, 2130969014, 2130969021, 2130969029,
            2130969030, 2130969033, 2130969045, 2130969065, 2130969175, 2130969241, 2130969290, 2130969312, 2130969313,
            2130969398, 2130969401, 2130969498, 2130969508
    };

    /**
     * A single-entry table; its one value, 16842931, is also the first entry of
     * linearLayoutParamsAttrs.
     */
    public static final int[] actionBarLayoutAttrs = new int[]{
            16842931
    };

    public static final int[] actionMenuItemViewAttrs = new int[]{
            16843071
    };

    /**
     * Five of its six values, 2130968675, 2130968682, 2130969014, 2130969401 and 2130969508, also
     * appear in actionBarAttrs; only 2130968789 is unique to this table.
     */
    public static final int[] actionModeAttrs = new int[]{
            2130968675, 2130968682, 2130968789, 2130969014, 2130969401, 2130969508
    };

    /**
     * Its first value, 16842994, also appears in viewStubAttrs.
     */
    public static final int[] alertDialogAttrs = new int[]{
            16842994, 2130968729, 2130968730, 2130969164, 2130969165, 2130969237, 2130969360,
            2130969362
    };

    public static final int[] imageViewAttrs = new int[]{
            16843033, 2130969377, 2130969496, 2130969497
    };

    public static final int[] seekBarAttrs = new int[]{
            16843074, 2130969492, 2130969493, 2130969494
    };

    /**
     * Starts with the same value as textViewAttrs, 16842804; its other six values appear in
     * neither textViewAttrs nor textAppearanceAttrs.
     */
    public static final int[] textHelperAttrs = new int[]{
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };

    /**
     * The values 2130968995, 2130969003, 2130969448 and 2130969476 occur here in this order and
     * also form the last four entries of textAppearanceAttrs.
     */
    public static final int[] textViewAttrs = new int[]{
            16842804, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968909,
            2130968910, 2130968911, 2130968912, 2130968914, 2130968915, 2130968916, 2130968917, 2130968973, 2130968995,
            2130969003, 2130969088, 2130969157, 2130969448, 2130969476
    };

    /**
     * The largest table. Apart from its first two values, every entry is in the 2130… range, many
     * in consecutive runs such as 2130969551 through 2130969560, so insertions must keep the
     * ascending order across the wrapped lines.
     */
    public static final int[] appCompatThemeAttrs = new int[]{
            16842839, 16842926, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614,
            2130968615, 2130968616, 2130968617, 2130968618, 2130968619, 2130968620, 2130968621, 2130968622, 2130968624,
            2130968625, 2130968626, 2130968627, 2130968628, 2130968629, 2130968630, 2130968631, 2130968632, 2130968633,
            2130968634, 2130968635, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968644, 2130968649,
            2130968650, 2130968651, 2130968652, 2130968668, 2130968705, 2130968722, 2130968723, 2130968724, 2130968725,
            2130968726, 2130968731, 2130968732, 2130968745, 2130968754, 2130968797, 2130968798, 2130968799, 2130968800,
            2130968801, 2130968802, 2130968803, 2130968810, 2130968811, 2130968823, 2130968848, 2130968891, 2130968896,
            2130968897, 2130968902, 2130968904, 2130968919, 2130968920, 2130968923, 2130968924, 2130968926, 2130969029,
            2130969043, 2130969160, 2130969161, 2130969162, 2130969163, 2130969166, 2130969167, 2130969168, 2130969169,
            2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969267, 2130969268, 2130969269, 2130969289,
            2130969291, 2130969316, 2130969318, 2130969319, 2130969320, 2130969337, 2130969340, 2130969342, 2130969343,
            2130969374, 2130969375, 2130969413, 2130969459, 2130969461, 2130969462, 2130969463, 2130969465, 2130969466,
            2130969467, 2130969468, 2130969471, 2130969472, 2130969510, 2130969511, 2130969512, 2130969513, 2130969541,
            2130969551, 2130969552, 2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558, 2130969559,
            2130969560
    };

    public static final int[] buttonBarLayoutAttrs = new int[]{
            2130968656
    };

    public static final int[] compoundButtonAttrs = new int[]{
            16843015, 2130968727, 2130968733, 2130968734
    };

    public static final int[] drawerArrowToggleAttrs = new int[]{
            2130968665, 2130968666, 2130968689, 2130968796, 2130968913, 2130969008, 2130969373,
            2130969480
    };

    public static final int[] linearLayoutAttrs = new int[]{
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968901, 2130968903, 2130969214,
            2130969355
    };

    public static final int[] linearLayoutParamsAttrs = new int[]{
            16842931, 16842996, 16842997, 16843137
    };

    public static final int[] listPopupWindowAttrs = new int[]{
            16843436, 16843437
    };

    /**
     * Five of its six values also appear in menuItemAttrs; 16843232 appears only here.
     */
    public static final int[] menuGroupAttrs = new int[]{
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };

    public static final int[] menuItemAttrs = new int[]{
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
            16843234, 16843235, 16843236, 16843237, 16843375, 2130968623, 2130968641, 2130968643, 2130968658,
            2130968832, 2130969040, 2130969041, 2130969247, 2130969353, 2130969515
    };

    public static final int[] menuViewAttrs = new int[]{
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969310,
            2130969396
    };

    /**
     * Shares 16843126 with spinnerAttrs.
     */
    public static final int[] popupWindowAttrs = new int[]{
            16843126, 16843465, 2130969256
    };

    public static final int[] recycleListViewAttrs = new int[]{
            2130969258, 2130969265
    };

    public static final int[] searchViewAttrs = new int[]{
            16842970, 16843039, 16843296, 16843364, 2130968782, 2130968824, 2130968884,
            2130969010, 2130969042, 2130969089, 2130969314, 2130969315, 2130969335, 2130969336, 2130969397, 2130969405,
            2130969543
    };

    public static final int[] spinnerAttrs = new int[]{
            16842930, 16843126, 16843131, 16843362, 2130969290
    };

    /**
     * Shares 16843074 with seekBarAttrs.
     */
    public static final int[] switchAttrs = new int[]{
            16843044, 16843045, 16843074, 2130969359, 2130969376, 2130969409, 2130969410,
            2130969414, 2130969486, 2130969487, 2130969488, 2130969519, 2130969526, 2130969527
    };

    public static final int[] textAppearanceAttrs = new int[]{
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
            16843107, 16843108, 16843692, 16844165, 2130968995, 2130969003, 2130969448, 2130969476
    };

    public static final int[] toolbarAttrs = new int[]{
            16842927, 16843072, 2130968728, 2130968790, 2130968791, 2130968833, 2130968834,
            2130968835, 2130968836, 2130968837, 2130968838, 2130969175, 2130969176, 2130969207, 2130969215, 2130969238,
            2130969239, 2130969290, 2130969398, 2130969399, 2130969400, 2130969498, 2130969500, 2130969501, 2130969502,
            2130969503, 2130969504, 2130969505, 2130969506, 2130969507
    };

    /**
     * Shares 16842970 with searchViewAttrs.
     */
    public static final int[] viewAttrs = new int[]{
            16842752, 16842970, 2130969260, 2130969264, 2130969478
    };

    public static final int[] viewBackgroundAttrs = new int[]{
            16842964, 2130968684, 2130968685
    };

    /**
     * 16842960 also appears in both menu tables and 16842994 in alertDialogAttrs; only 16842995 is
     * unique to this table.
     */
    public static final int[] viewStubAttrs = new int[]{
            16842960, 16842994, 16842995
    };
}
