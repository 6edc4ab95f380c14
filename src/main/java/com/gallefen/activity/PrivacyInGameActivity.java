/*
 * Activity that only shows the activity_privacy layout and adds no behaviour of its own.
 */
package com.gallefen.activity;

import android.app.Activity;
import android.os.Bundle;

import com.gallefen.main.R;

/**
 * 隐私政策页面
 */
public class PrivacyInGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }
}
