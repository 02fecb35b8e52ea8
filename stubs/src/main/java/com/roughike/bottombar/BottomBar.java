/*
 * Replacement for the outside bottom-tab control (no registry serves it): a row of tabs titled
 * from a menu under the activity's content. Selecting a tab marks it in the active colour and
 * reports that menu item's id.
 */
package com.roughike.bottombar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private static final String STATE_POSITION = "BOTTOM_BAR_CURRENT_POSITION";
    private final List<Integer> itemIds = new ArrayList<>();
    private OnMenuTabSelectedListener listener;
    private int currentPosition = -1;
    private int defaultPosition;
    private int activeColor = Color.BLACK;

    private BottomBar(Activity activity) {
        super(activity);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    /** Puts a bar under the activity's content view. */
    public static BottomBar attach(Activity activity, Bundle savedInstanceState) {
        BottomBar bar = new BottomBar(activity);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View layout = content.getChildAt(0);
        content.removeView(layout);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(VERTICAL);
        column.addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        column.addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content.addView(column);
        if (savedInstanceState != null) {
            bar.defaultPosition = savedInstanceState.getInt(STATE_POSITION, 0);
        }
        return bar;
    }

    /**
     * Tabs here show only the menu titles, without the icons the library draws from the menu.
     */
    public void setItemsFromMenu(int menuRes, OnMenuTabSelectedListener listener) {
        this.listener = listener;
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuRes, menu);
        removeAllViews();
        itemIds.clear();
        for (int i = 0; i < menu.size(); i++) {
            final int position = i;
            itemIds.add(menu.getItem(i).getItemId());
            TextView tab = new TextView(getContext());
            tab.setText(menu.getItem(i).getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 32, 0, 32);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTabAtPosition(position, true);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        updateTabs();
    }

    public void selectTabAtPosition(int position, boolean animate) {
        currentPosition = position;
        updateTabs();
        if (listener != null) {
            listener.onMenuItemSelected(itemIds.get(position));
        }
    }

    public void setDefaultTabPosition(int position) {
        defaultPosition = position;
        updateTabs();
    }

    public void setActiveTabColor(int color) {
        activeColor = color;
        updateTabs();
    }

    public int getCurrentTabPosition() {
        return currentPosition < 0 ? defaultPosition : currentPosition;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, getCurrentTabPosition());
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == getCurrentTabPosition() ? activeColor : Color.GRAY);
        }
    }
}
