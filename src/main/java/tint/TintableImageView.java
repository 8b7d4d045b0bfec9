package tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * This interface can be applied to views to indicate that they implement
 * tintable images. ie. they are able to have a specific
 * tint applied to the image drawable.
 */
public interface TintableImageView {
    /**
     * Each getter pairs with the setter of the same name below.
     */
    ColorStateList getSupportImageTintList();

    PorterDuff.Mode getSupportImageTintMode();

    void setSupportImageTintList(ColorStateList tint);

    void setSupportImageTintMode(PorterDuff.Mode tintMode);

}
