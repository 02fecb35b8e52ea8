/*
 * Inflates the first screen with an agree button and links to the terms and the policy, binds them
 * with ButterKnife and routes all three clicks through one onClick. Each link opens the WEBVIEW
 * screen with a URL and a boolean that says which document it is. The agree button adds a
 * WalkthroughFragment into main_container of the hosting activity.
 */
package com.talrinix.android.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrinix.android.R;
import com.talrinix.android.common.ActivityManager;
import com.talrinix.android.common.BaseFragment;
import com.talrinix.android.enums.Screens;
import com.talrinix.android.walkthrough.WalkthroughFragment;

/**
 * This is the First screen user sees,Here we welcome user to terms and conditions
 */

public class SplashFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.button_agree)
    protected Button agreeAndContinue;

    //Legal Terms
    //On clicking terms redirect to a webview that contains a link to terms
    @BindView(R.id.textView_terms)
    protected TextView termsTextView;

    //On clicking policy redirect to a webview that contains a link to policy
    @BindView(R.id.textView_policy)
    protected TextView policyTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.first_screen, container, false);
        ButterKnife.bind(this, mRootView);
        // The fragment is the single click listener, so any new clickable view needs both a
        // listener here and a case in onClick.
        agreeAndContinue.setOnClickListener(this);
        termsTextView.setOnClickListener(this);
        policyTextView.setOnClickListener(this);
        return mRootView;
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle for each click keeps the terms and policy flags from ever being present
        // together; the agree case ignores it and passes null.
        Bundle bundle = new Bundle();
        // Views with any other id match no case and do nothing.
        switch (v.getId()) {
            case R.id.textView_terms:
                bundle.putBoolean("terms_of_service", true);
                bundle.putString("url", "https://legal.example/terms-of-use.html");
                ActivityManager.changeActivity(getActivity(), Screens.WEBVIEW, bundle);
                break;
            case R.id.textView_policy:
                bundle.putBoolean("privacy_policy", true);
                bundle.putString("url", "https://legal.example/privacy-policy.html");
                ActivityManager.changeActivity(getActivity(), Screens.WEBVIEW, bundle);
                break;
            case R.id.button_agree:
                addFragment(R.id.main_container, new WalkthroughFragment(), null);
                break;
        }
    }
}
