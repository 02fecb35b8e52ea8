/*
 * Turns each push message into an app-internal broadcast. onMessageReceived reads the OpenTok
 * session id, token and type from the data map, and parses the caller_details JSON string into a
 * CallerDetails. showNotification then packs these into an intent with action
 * BOWNCE_INCOMING_CALL, limited to this app's package.
 */
package com.talrinix.android.firebase;

import android.content.Intent;
import android.os.Bundle;

import com.talrinix.android.api.model.incomingcall.CallerDetails;
import com.talrinix.android.api.model.tokbox.TokBoxModel;
import com.talrinix.android.common.Toolbox;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class BownceFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Kept as a field, so it holds the value from the previous message until a new one replaces
     * it.
     */
    private CallerDetails callerDetails;
    private JSONObject jsonObject;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Toolbox.writeToDebugLog("remote messsage " + remoteMessage.toString());

        // A key absent from the data map yields null, which is passed on unchanged.
        String openTokSessionId = remoteMessage.getData().get("opentok_session_id");
        String sentTime = remoteMessage.getData().get("google.sent_time");
        String from = remoteMessage.getData().get("from");
        String type = remoteMessage.getData().get("type");
        String openTokToken = remoteMessage.getData().get("opentok_token");


        try {
            jsonObject = new JSONObject(remoteMessage.getData().get("caller_details"));
            // Created before the getString calls. If one of the five keys is missing, getString
            // throws JSONException, which is caught below, and the broadcast carries a partly
            // filled object.
            callerDetails = new CallerDetails();
            callerDetails.setId(jsonObject.getString("_id"));
            callerDetails.setPhoneNumber(jsonObject.getString("phone_number"));
            callerDetails.setCountryCode(jsonObject.getString("country_code"));
            callerDetails.setUserName(jsonObject.getString("user_name"));
            callerDetails.setImageUrl(jsonObject.getString("image_url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TokBoxModel tokBoxModel = new TokBoxModel();
        tokBoxModel.setOpentokSessionId(openTokSessionId);
        tokBoxModel.setOpentokToken(openTokToken);
        showNotification(tokBoxModel, callerDetails, type);
    }

    /**
     * This function broadcasts the incoming call details
     *
     * @param tokBoxModel
     */
    public void showNotification(TokBoxModel tokBoxModel, CallerDetails callerDetails, String type) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Receivers must read the extras openTalkObject, callerDetails and type under exactly
        // these keys.
        bundle.putParcelable("openTalkObject", tokBoxModel);
        bundle.putParcelable("callerDetails", callerDetails);
        bundle.putString("type", type);
        intent.putExtras(bundle);
        // Restricting the intent to this package keeps other apps' receivers from getting the call
        // details.
        intent.setPackage(getPackageName());
        sendBroadcast(intent.setAction("BOWNCE_INCOMING_CALL"));
    }
}
