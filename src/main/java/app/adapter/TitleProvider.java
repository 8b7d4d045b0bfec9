/*
 * Lets the host ask the shown screen for its title.
 */
package app.adapter;

import android.content.Context;

/** A screen that gives the title the host shows while it is displayed. */
public interface TitleProvider {
    String getTitle(Context context);
}
