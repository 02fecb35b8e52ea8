/*
 * Reformats an EditText's text after each change. It strips the separator, cuts the rest to the
 * largest position plus one characters, inserts the separator before each listed position, and
 * writes the result back with the cursor at the end. One flag stops its own setText from
 * formatting again, and a second makes onComplete fire once each time the text reaches full
 * length.
 */
package com.talrinix.android.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Puts a separator before the characters at the given positions while the user types, so with "-"
 * and 1, 2, 3 the input 1234 shows "1-2-3-4". When the character after the last position is in,
 * the listener's onComplete runs once, until the text gets shorter again.
 */
public class AutoAddTextWatcher implements TextWatcher {

    private final EditCompleteListener listener;
    private final EditText editText;
    private final String separator;
    private final int[] positions;
    /**
     * Largest position plus one, so positions 1, 2, 3 give 4 characters without separators.
     */
    private final int length;
    private boolean isFormatting;
    private boolean isCompleted;

    public AutoAddTextWatcher(EditCompleteListener listener, EditText editText, String separator, int... positions) {
        this.listener = listener;
        this.editText = editText;
        this.separator = separator;
        this.positions = positions;
        int last = 0;
        for (int position : positions) {
            last = Math.max(last, position);
        }
        this.length = last + 1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The setText below calls afterTextChanged again; this flag makes that inner call return
        // at once.
        if (isFormatting) {
            return;
        }
        // Removing every separator first lets the same steps handle typing, deleting or pasting
        // anywhere in the text.
        String raw = editable.toString().replace(separator, "");
        if (raw.length() > length) {
            raw = raw.substring(0, length);
        }
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            for (int position : positions) {
                if (position == i) {
                    formatted.append(separator);
                }
            }
            formatted.append(raw.charAt(i));
        }
        // The text is written back only when it differs, so unchanged text triggers no setText.
        if (!formatted.toString().equals(editable.toString())) {
            isFormatting = true;
            editText.setText(formatted);
            // The cursor always moves to the end, even after an edit in the middle.
            editText.setSelection(formatted.length());
            isFormatting = false;
        }
        if (raw.length() == length) {
            if (!isCompleted) {
                isCompleted = true;
                listener.onComplete();
            }
        } else {
            // Any shorter text rearms the completion, so reaching full length again calls
            // onComplete again.
            isCompleted = false;
        }
    }
}
