/*
 * Shows the activity_demo layout when it is created and does nothing else, holding no state of its
 * own.
 */
package com.pelraren.business.api;

import android.app.Activity;
import android.os.Bundle;

public class DemoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
    }
}
