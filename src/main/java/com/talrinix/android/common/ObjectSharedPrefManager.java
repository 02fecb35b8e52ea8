/*
 * Stores whole objects in shared preferences as JSON text under a key and reads them back into a
 * given class. One eagerly created singleton and one shared Jackson ObjectMapper serve all calls,
 * and the JSON string itself is saved and loaded through SharedPreferencesManager.
 */
package com.talrinix.android.common;

import android.content.Context;
import android.support.annotation.NonNull;

import com.example.gauravnivsarkar.projectutils.SharedPreferencesManager;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Class to write objects (entire objects) to shared preferences. <br> Get the singleton instance of {@link com.talrinix.android.common.ObjectSharedPrefManager}
 * by calling {@link com.talrinix.android.common.ObjectSharedPrefManager#getObjectSPManager()} and then call
 * {@link com.talrinix.android.common.ObjectSharedPrefManager#writeObject(Context,String,Object)} to write the object to
 * shared preferences; to read the similar named object call {@link com.talrinix.android.common.ObjectSharedPrefManager#readObject(Context,String,Class)}
 */
public class ObjectSharedPrefManager {

    private static ObjectSharedPrefManager instance = new ObjectSharedPrefManager();
    private static ObjectMapper objectMapper = new ObjectMapper();

    private ObjectSharedPrefManager() {
    }

    public static ObjectSharedPrefManager getObjectSPManager() {
        return instance;
    }

    public void writeObject(@NonNull Context context, String keyName, Object obj) {

        // If JSON conversion throws, the catch block skips the write, so whatever was stored under
        // keyName before is left in place.
        String value = null;
        try {
            if (instance != null) {
                value = objectMapper.writeValueAsString(obj);
                Toolbox.writeToDebugLog("write SP VAlue: " + value);
            }
            SharedPreferencesManager.writeString(context, keyName, value);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            Toolbox.writeToDebugLog("Conversion to json failed");
        }
    }

    public Object readObject(@NonNull Context context, String keyName, Class returnType) {

        // A null context or a missing key yields null, and so does a stored value that fails to
        // parse; callers must cast the result to returnType.
        final String value = (context == null) ? null : SharedPreferencesManager.getString(context, keyName, null);
        Object object = null;
        if (value != null) {
            try {
                Toolbox.writeToDebugLog("read SP value" + value);
                object = objectMapper.readValue(value, returnType);
            } catch (IOException e) {
                e.printStackTrace();
                Toolbox.writeToDebugLog("Parsing failed");
            }
        }
        return object;
    }
}
