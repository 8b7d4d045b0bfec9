/*
 * An empty BaseActivity subclass with only a no-argument constructor.
 */
package com.valvanix.android.lib.kore.test;

import app.flow.BaseActivity;

public final class TestActivity extends BaseActivity {

    public TestActivity() {
        super();
    }

}
