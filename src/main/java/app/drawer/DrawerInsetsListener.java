package app.drawer;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Applies window insets to a DrawerLayout and lets it draw only when it has something to draw.
 */
public class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // The listener must only be set on a DrawerLayout; any other view fails this cast.
        DrawerLayout drawerLayout = (DrawerLayout)view;
        int topInset = insets.getSystemWindowInsetTop();
        boolean isTopInsetsVisible = topInset > 0;

        // Keep the insets on the layout and draw only when there is a top inset or a background.
        drawerLayout.setChildInsets(WindowInsetsCompat.toWindowInsetsCompat(insets), isTopInsetsVisible);

        // Passes on the insets with the system window part consumed.
        return insets.consumeSystemWindowInsets();
    }

    public DrawerInsetsListener(DrawerLayout layout) {}
}
