package com.talrinix.android;

/**
 * App-wide constants and the server setting.
 */
public class Constants {

    /** Base URL of the app's backend; runs and tests point it at the stand-in server. */
    public static String BASE_URL = System.getProperty("talrinix.base.url", "http://localhost:8080/");

    /** Client name sent with the sign-in request. */
    public static final String CLIENT = "android";

    /** Preferences key of the id made by Toolbox.generateDeviceId. */
    public static final String DEVICE_ID_KEY = "device_id";

    /** 15 days in seconds, the margin TokenSyncHandler keeps before the token expires. */
    public static final long _15_DAYS = 15 * 24 * 60 * 60;
}
