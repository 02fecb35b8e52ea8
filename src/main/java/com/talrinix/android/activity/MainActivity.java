package com.talrinix.android.activity;

import android.os.Bundle;

import com.talrinix.android.R;
import com.talrinix.android.common.BaseActivity;
import com.talrinix.android.splash.SplashFragment;

/**
 * A new user's screen: the terms screen first; the walkthrough, sign-in and code screens are
 * added into the same container by the fragments themselves.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            addFragment(R.id.main_container, new SplashFragment());
        }
    }
}
