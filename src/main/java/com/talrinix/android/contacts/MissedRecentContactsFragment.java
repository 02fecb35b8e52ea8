/*
 * Lists missed calls from the local database and places an audio call when a row is tapped.
 * onResume reloads the list each time the screen comes back, shows either the list or an empty
 * view, and installs a fresh adapter whose clicks come back to this fragment. A tap stores the
 * chosen contact and calls callUser. If the record-audio permission is not granted yet,
 * onRequestPermissionsResult retries the call with the stored contact once the grant arrives. A
 * successful TokBox call opens the calling screen with the call data and a Contact built from the
 * recents entry.
 */
package com.talrinix.android.contacts;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrinix.android.R;
import com.talrinix.android.api.SyncListener;
import com.talrinix.android.api.call.tokbox.TokBoxSyncManager;
import com.talrinix.android.api.model.contacts.Contact;
import com.talrinix.android.api.model.tokbox.TokBoxModel;
import com.talrinix.android.common.ActivityManager;
import com.talrinix.android.common.BaseFragment;
import com.talrinix.android.common.OnItemClickListener;
import com.talrinix.android.databse.DataSource;
import com.talrinix.android.databse.model.RecentsContactModel;
import com.talrinix.android.enums.Screens;
import com.talrinix.android.utils.PermissionUtils;
import com.talrinix.android.utils.SnackBarUtil;

import java.util.Collections;
import java.util.List;

public class MissedRecentContactsFragment extends BaseFragment implements OnItemClickListener {

    /**
     * Request code passed to TokBoxSyncManager and handleError for the call request. It is
     * separate from the permission request code below.
     */
    private static final int REQUEST_ID_CALL_USER = 19;
    private List<RecentsContactModel> recentsContactModelsList;
    /**
     * Holds the last tapped contact so the permission callback can resume its call. It starts as
     * an empty model whose id is null, so a grant that arrives before any tap places no call.
     */
    private RecentsContactModel recentsContactModel = new RecentsContactModel();
    private static final int REQUEST_RECORD_AUDIO = 3;

    @BindView(R.id.all_recent_contacts_recyclerView)
    protected RecyclerView mAllRecentContactsRecyclerView;

    @BindView(R.id.textView_empty_recyclerView)
    protected TextView mEmptyTextView;

    @BindView(R.id.empty_view)
    protected RelativeLayout emptyView;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_RECORD_AUDIO:
                // The Android framework passes an empty grantResults array when the request is
                // cancelled. That case takes the else branch and shows the settings snackbar.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (recentsContactModel.get_id() != null) {
                        callUser(recentsContactModel);
                    }
                } else {
                    // The action casts the host activity to ContactsActivity, so this fragment
                    // must be hosted there for the settings button to work.
                    SnackBarUtil.showSnackBar(getActivity(), getString(R.string.permission_required), getString(R.string.str_settings), new SnackBarUtil.onActionClick() {
                        @Override
                        public void onClickAction() {
                            ((ContactsActivity) getActivity()).openAppSettings();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_all_recent_contacts, container, false);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The database is opened, read and closed on every resume, so the list reflects calls
        // recorded while the screen was away.
        DataSource dataSource = DataSource.getDataSourceInstance(getActivity());
        dataSource.open();
        recentsContactModelsList = dataSource.getListOfMissedCalls();
        // Reverses the list in place, so rows appear in the opposite of the order the data source
        // returns.
        Collections.reverse(recentsContactModelsList);
        dataSource.close();

        if (recentsContactModelsList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            mAllRecentContactsRecyclerView.setVisibility(View.VISIBLE);
            // A new adapter and layout manager are installed on each resume, not updated in place.
            setUpRecyclerView(recentsContactModelsList);
        } else {
            mAllRecentContactsRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            mEmptyTextView.setText(R.string.str_no_missed_calls);
        }
    }

    private void setUpRecyclerView(List<RecentsContactModel> recentsContactModelsList) {
        mAllRecentContactsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecentsContactRecyclerAdapter recentsContactRecyclerAdapter = new RecentsContactRecyclerAdapter(getActivity(), recentsContactModelsList);
        recentsContactRecyclerAdapter.setOnItemClickListener(this);
        mAllRecentContactsRecyclerView.setAdapter(recentsContactRecyclerAdapter);
    }


    /**
     * Does nothing. RecentsContactRecyclerAdapter reports clicks through the three-argument
     * variant below.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position, Object object) {
        if (object instanceof RecentsContactModel) {
            RecentsContactModel recentsContactModel = (RecentsContactModel) object;
            this.recentsContactModel = recentsContactModel;

            // A null or empty id cannot be called, so the user sees a toast and no request is
            // sent.
            if (recentsContactModel.get_id() == null || recentsContactModel.get_id().equals("")) {
                showToast(getString(R.string.str_unable_to_call), Toast.LENGTH_SHORT);
            } else {
                callUser(recentsContactModel);
            }
        }
    }

    private void callUser(final RecentsContactModel contact) {
        // The call is placed only when this returns true. Otherwise the stored contact is called
        // from onRequestPermissionsResult after a REQUEST_RECORD_AUDIO grant.
        if (PermissionUtils.checkAndRequestPermission(getActivity(), Manifest.permission.RECORD_AUDIO, REQUEST_RECORD_AUDIO)) {
            SyncListener<TokBoxModel> callListener = new SyncListener<TokBoxModel>() {
                @Override
                public void onStart(int requestCode) {
                    showProgressDialog(false, "Calling " + contact.getLocalName());
                }

                @Override
                public void onError(Throwable error, int requestCode) {
                    hideProgressDialog();
                    // The dialog is hidden before the error is handled, so it does not stay on
                    // screen over any error UI.
                    handleError(error, REQUEST_ID_CALL_USER, true);
                }

                @Override
                public void onSuccess(TokBoxModel obj, int requestCode) {
                    hideProgressDialog();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("openTalkObject", obj);
                    // Copies six fields from the recents entry into a Contact for the calling
                    // screen. It travels under "contactObject", next to the TokBox result under
                    // "openTalkObject".
                    Contact contactToSend = new Contact();
                    contactToSend.setId(contact.get_id());
                    contactToSend.setCountryCode(contact.getCountryCode());
                    contactToSend.setPhoneNumber(contact.getPhoneNumber());
                    contactToSend.setUserName(contact.getUserName());
                    contactToSend.setLocalName(contact.getLocalName());
                    contactToSend.setImageUrl(contact.getImageUrl());
                    bundle.putParcelable("contactObject", contactToSend);
                    ActivityManager.changeActivity(getActivity(), Screens.CALLING_SCREEN, bundle);
                }
            };
            // mHandler comes from BaseFragment. The listener callbacks above report the start,
            // failure or success of this request.
            TokBoxSyncManager.callUser(REQUEST_ID_CALL_USER, getActivity(), mHandler, contact.get_id(), callListener);
        }
    }

}
