/*
 * A concrete reviewer that uses all of AbstractInAppReview's behaviour unchanged.
 */
package app.inappreview;

import android.content.Context;

import storage.KeyValueStore;

public final class InAppReview extends AbstractInAppReview {

    public InAppReview(Context context, KeyValueStore localStorage) {
        super(context ,localStorage);
    }
}
