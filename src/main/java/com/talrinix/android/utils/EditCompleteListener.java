/*
 * Declares a single no-argument callback, onComplete, for implementers to supply and other code to
 * invoke.
 */
package com.talrinix.android.utils;

public interface EditCompleteListener {
    void onComplete();
}
