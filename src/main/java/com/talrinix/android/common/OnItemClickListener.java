package com.talrinix.android.common;

import android.view.View;

/**
 * Callback for item click events, optionally carrying an associated object.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    /**
     * Variant for clicks that also carry the clicked item's object; implementers must provide both
     * methods.
     */
    void onItemClick(View view, int position, Object object);
}
