/*
 * Shows the activity_demo layout when the activity is created, and does nothing else.
 */
package com.pelraren.business.api.components;

import android.app.Activity;
import android.os.Bundle;

import com.pelraren.business.api.R;

public class DemoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
    }
}
