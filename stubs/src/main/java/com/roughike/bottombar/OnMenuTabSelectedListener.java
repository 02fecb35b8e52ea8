/* Replacement for the outside bottom-tab control (no registry serves it): reports a selected tab. */
package com.roughike.bottombar;

public interface OnMenuTabSelectedListener {
    void onMenuItemSelected(int menuItemId);
}
