// Stand-in for MPAndroidChart's Legend (not served by the registry): only its enabled flag.
package com.github.mikephil.charting.components;

public class Legend {
    /**
     * Never read in this stub, so no legend is drawn either way; MPAndroidChart draws the legend
     * only while it is enabled.
     */
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
