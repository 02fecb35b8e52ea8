/* Plain stand-in for Crashlytics (a crash reporting service, not rebuilt): reports nothing. */
package com.crashlytics.android;

public class Crashlytics {

    public static void logException(Throwable throwable) {
    }
}
