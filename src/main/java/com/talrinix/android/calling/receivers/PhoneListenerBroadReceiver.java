package com.talrinix.android.calling.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrinix.android.calling.IncomingCallActivity;

/**
 * Class : This Broadcast Receiver is responsible to receive the incoming call
 * action and open the incoming call screen for it.
 */

public class PhoneListenerBroadReceiver extends BroadcastReceiver {
    Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // Only this custom action is handled. Any other broadcast is ignored.
        if (intent.getAction().equals("BOWNCE_INCOMING_CALL")) {
            Bundle bundle = intent.getExtras();
            Intent intentPhoneCall = new Intent(mContext, IncomingCallActivity.class);
            if (null != bundle) {
                intentPhoneCall.putExtras(bundle);
            }
            // Always 2. It is put after the copied extras, so it replaces any "state" the sender
            // supplied.
            intentPhoneCall.putExtra("state", 2);
            // A receiver's context is not an activity, so starting an activity from it needs a new
            // task.
            intentPhoneCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intentPhoneCall);
        }
    }
}
