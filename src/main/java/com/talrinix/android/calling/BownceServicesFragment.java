/*
 * Lists the media services a user can open and routes a tap to the matching screen. When the view
 * is created, it binds the layout, fills the RecyclerView with an adapter over two logo resources
 * and posts a ServiceVisibleEvent(true) on the shared bus. The fragment registers itself on that
 * bus in onCreate. The adapter reports taps back to this fragment, whose onItemClick maps position
 * 0 to Spotify and position 1 to YouTube, the same order as the logo array.
 */
package com.talrinix.android.calling;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.gauravnivsarkar.projectutils.SharedPreferencesManager;
import com.talrinix.android.R;
import com.talrinix.android.calling.spotify.SpotifyFragment;
import com.talrinix.android.calling.youtube.YouTubeVideoListFragment;
import com.talrinix.android.common.ActivityManager;
import com.talrinix.android.common.BaseActivity;
import com.talrinix.android.common.BaseFragment;
import com.talrinix.android.common.OnItemClickListener;
import com.talrinix.android.enums.Screens;

/**
 * A simple {@link Fragment} subclass.
 */
public class BownceServicesFragment extends BaseFragment implements OnItemClickListener {
    @BindView(R.id.bownce_services_recyclerView)
    protected RecyclerView mBownceServicesRecyclerView;
    private BownceServicesAdapter bownceServicesAdapter;
    /**
     * The order matters: the index of each logo is the position that onItemClick switches on.
     */
    private int listOfServices[] = {R.drawable.spotify_logo_rgb_green, R.drawable.yt_logo_rgb_light};

    public BownceServicesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, which runs once per instance, rather than in onCreateView, which
        // runs every time the view is built.
        BaseActivity.bus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mRootView = inflater.inflate(R.layout.fragment_bownce_services, container, false);
        ButterKnife.bind(this, mRootView);
        setUpServicesRecyclerView();
        // Posted every time the view is created, not only the first time.
        BaseActivity.bus.post(new ServiceVisibleEvent(true));
        return mRootView;
    }

    private void setUpServicesRecyclerView() {
        mBownceServicesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        bownceServicesAdapter = new BownceServicesAdapter(getActivity(), listOfServices);
        bownceServicesAdapter.setOnItemClickListener(this);
        mBownceServicesRecyclerView.setAdapter(bownceServicesAdapter);
    }



    @Override
    public void onItemClick(View v, int position) {
        // Positions other than 0 and 1 do nothing.
        switch (position) {
            case 0: //Spotify Services tile
               // The stored flag defaults to false, so a user with no saved value is sent to the
               // service selection screen first.
               boolean isSpotifyLoggedIn = SharedPreferencesManager.getBoolean(getActivity(), "IS_SPOTIFY_LOGIN_COMPLETE", false);
                if (!isSpotifyLoggedIn) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_settings", true);
                    // Opens the service selection screen for a result with request code 0 and
                    // from_settings set to true in its extras.
                    ActivityManager.changeActivityForResult(getActivity(), Screens.SERVICE_SELECTION, 0, bundle);
                } else {
                    replaceFragment(R.id.fragment_container, new SpotifyFragment(), true, SpotifyFragment.class.getName());
                }

                break;
            case 1: //YouTube Services tile
                replaceFragment(R.id.fragment_container, new YouTubeVideoListFragment(), true, YouTubeVideoListFragment.class.getName());
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position, Object object) {

    }
}
