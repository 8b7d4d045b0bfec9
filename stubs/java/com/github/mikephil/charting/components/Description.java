// Stand-in for MPAndroidChart's chart description (not served by the registry); the app sets none.
package com.github.mikephil.charting.components;

/**
 * Empty here, while MPAndroidChart's Description carries text and position settings.
 */
public class Description {
}
