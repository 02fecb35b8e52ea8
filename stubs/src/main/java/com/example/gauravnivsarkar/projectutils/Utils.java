/*
 * Replacement for the outside utility library's Utils (no registry serves it): text checks used by
 * the profile form.
 */
package com.example.gauravnivsarkar.projectutils;

import android.util.Patterns;

public class Utils {

    public static boolean isTextEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** True when the text has at least minLength characters. */
    public static boolean isValidPassword(String text, int minLength) {
        return text != null && text.length() >= minLength;
    }

    public static boolean isValidEmail(String email) {
        return !isTextEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
