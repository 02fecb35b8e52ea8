/*
 * Lists recent calls read from the local database and starts a call when an entry is tapped.
 * onResume reloads the list on every return to the fragment and shows either the list or an empty
 * view. A tap goes through onItemClick to callUser, which first checks RECORD_AUDIO permission and
 * then asks TokBoxSyncManager to call the entry's id. On success the calling screen opens with the
 * returned TokBoxModel and a Contact built from the entry. The tapped entry is kept in a field so
 * that a permission grant that arrives later can retry the same call.
 */
package com.talrinix.android.contacts;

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

public class AllRecentContactsFragment extends BaseFragment implements OnItemClickListener
{

    @BindView(R.id.all_recent_contacts_recyclerView)
    protected RecyclerView mAllRecentContactsRecyclerView;

    @BindView(R.id.textView_empty_recyclerView)
    protected TextView mEmptyTextView;

    @BindView(R.id.empty_view)
    protected RelativeLayout emptyView;

    /**
     * Backs the adapter and is replaced with a fresh database read on each onResume.
     */
    private List<RecentsContactModel> recentsContactModelsList;
    /**
     * Passed to checkAndRequestPermission in callUser, so the permission result matches this case.
     */
    private static final int REQUEST_RECORD_AUDIO = 3;
    /**
     * Request code for the call request, passed both to TokBoxSyncManager and to handleError so
     * that errors are tagged with it.
     */
    private static final int REQUEST_ID_CALL_USER = 19;

    /**
     * Starts as an empty model, so the null-id check in onRequestPermissionsResult skips the retry
     * when no entry has been tapped yet. It is replaced on each tap.
     */
    private RecentsContactModel recentsContactModel = new RecentsContactModel();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case REQUEST_RECORD_AUDIO:
                // An empty result array counts as a denial, the same as an explicit refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Retries the call only for a remembered entry. The default model has a null
                    // id.
                    if (recentsContactModel.get_id() != null)
                        callUser(recentsContactModel);
                }
                else
                {
                    // On denial, the snackbar action opens the app settings. This requires the
                    // hosting activity to be a ContactsActivity, because of the cast.
                    SnackBarUtil.showSnackBar(getActivity(), getString(R.string.permission_required),
                            getString(R.string.str_settings), new SnackBarUtil.onActionClick()
                            {
                                @Override
                                public void onClickAction()
                                {
                                    ((ContactsActivity) (getActivity())).openAppSettings();
                                }
                            });

                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mRootView = inflater.inflate(R.layout.fragment_all_recent_contacts, container, false);
        // Views must be bound here, before onResume touches emptyView or the RecyclerView.
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The database is opened, read and closed within this one step. The list is reversed in
        // place, so rows are shown in the opposite order to the one the database returns.
        DataSource dataSource = DataSource.getDataSourceInstance(getActivity());
        dataSource.open();
        recentsContactModelsList = dataSource.getListOfAllRecentContacts();
        Collections.reverse(recentsContactModelsList);
        dataSource.close();
        // Picks between the list and the empty view. For example, zero rows hide the RecyclerView
        // and show the empty call-log message.
        if (recentsContactModelsList.size() > 0)
        {
            emptyView.setVisibility(View.GONE);
            mAllRecentContactsRecyclerView.setVisibility(View.VISIBLE);
            setUpRecyclerView(recentsContactModelsList);
        }
        else
        {
            mAllRecentContactsRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            mEmptyTextView.setText(R.string.str_empty_call_log);
        }
    }

    private void setUpRecyclerView(List<RecentsContactModel> recentsContactModelsList)
    {

        // A new layout manager and adapter are set on every resume, so the screen always shows the
        // latest read.
        mAllRecentContactsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecentsContactRecyclerAdapter recentsContactRecyclerAdapter =
                new RecentsContactRecyclerAdapter(getActivity(), recentsContactModelsList);
        recentsContactRecyclerAdapter.setOnItemClickListener(this);
        mAllRecentContactsRecyclerView.setAdapter(recentsContactRecyclerAdapter);

    }

    /**
     * Unused position-only callback; taps are handled by the three-argument overload below.
     */
    @Override
    public void onItemClick(View view, int position)
    {

    }

    @Override
    public void onItemClick(View view, int position, Object object)
    {

        // Anything other than a RecentsContactModel is ignored.
        if (object instanceof RecentsContactModel)
        {
            RecentsContactModel recentsContactModel = (RecentsContactModel) object;
            // Remembered so that onRequestPermissionsResult can call this same entry once audio
            // permission is granted.
            this.recentsContactModel = recentsContactModel;
            // An entry with a null or empty id cannot be called, so only a toast is shown.
            if (recentsContactModel.get_id() == null || recentsContactModel.get_id().equals(""))
            {
                showToast(getString(R.string.str_unable_to_call), Toast.LENGTH_SHORT);
            }
            else
            {
                callUser(recentsContactModel);
            }

        }
    }

    private void callUser(RecentsContactModel recentsContactModel)
    {
        // The call proceeds only when the check returns true. Passing REQUEST_RECORD_AUDIO ties a
        // later grant back to the retry in onRequestPermissionsResult.
        if (PermissionUtils.checkAndRequestPermission(getActivity(), android.Manifest.permission.RECORD_AUDIO, REQUEST_RECORD_AUDIO))
        {
            SyncListener<TokBoxModel> callListener = new SyncListener<TokBoxModel>()
            {
                @Override
                public void onStart(int requestCode)
                {
                    showProgressDialog(false, "Calling " + recentsContactModel.getLocalName());
                }

                @Override
                public void onError(Throwable error, int requestCode)
                {
                    AllRecentContactsFragment.this.hideProgressDialog();
                    // The failure goes to the base error handler, tagged with the call request
                    // code.
                    handleError(error, REQUEST_ID_CALL_USER, true);
                }

                @Override
                public void onSuccess(TokBoxModel obj, int requestCode)
                {

                    hideProgressDialog();
                    Bundle bundle = new Bundle();
                    // The bundle carries the session model returned by the call and a Contact
                    // copied field by field from the recent entry.
                    bundle.putParcelable("openTalkObject", obj);
                    Contact contact = new Contact();
                    contact.setId(recentsContactModel.get_id());
                    contact.setCountryCode(recentsContactModel.getCountryCode());
                    contact.setPhoneNumber(recentsContactModel.getPhoneNumber());
                    contact.setUserName(recentsContactModel.getUserName());
                    contact.setLocalName(recentsContactModel.getLocalName());
                    contact.setImageUrl(recentsContactModel.getImageUrl());
                    bundle.putParcelable("contactObject", contact);
                    ActivityManager.changeActivity(getActivity(), Screens.CALLING_SCREEN, bundle);
                }

            };
            // Starts the call for the entry's id. The listener above receives start, error and
            // success.
            TokBoxSyncManager.callUser(REQUEST_ID_CALL_USER, getActivity(), mHandler,
                    recentsContactModel.get_id(), callListener);
        }
    }
}
