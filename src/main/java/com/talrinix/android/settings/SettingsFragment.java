/*
 * Shows two settings entries and opens the matching screen for each, both with from_settings set
 * to true. Profile editing opens through changeActivity, while music services opens for a result
 * with request code 0. With that flag, ServiceSelectionActivity returns to settings instead of
 * going on to the contacts.
 */
package com.talrinix.android.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrinix.android.R;
import com.talrinix.android.common.ActivityManager;
import com.talrinix.android.common.BaseFragment;
import com.talrinix.android.enums.Screens;

/**
 * Settings tab: edit the profile or the music services, both opened from settings.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_settings, container, false);
        mRootView.findViewById(R.id.textView_edit_profile).setOnClickListener(this);
        mRootView.findViewById(R.id.textView_music_services).setOnClickListener(this);
        return mRootView;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_settings", true);
        // Any click other than edit profile goes to music services.
        if (view.getId() == R.id.textView_edit_profile) {
            ActivityManager.changeActivity(getActivity(), Screens.PROFILE_SCREEN, bundle);
        } else {
            ActivityManager.changeActivityForResult(this, Screens.SERVICE_SELECTION, 0, bundle);
        }
    }
}
