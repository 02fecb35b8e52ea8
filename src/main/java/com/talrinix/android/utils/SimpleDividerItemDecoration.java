/*
 * Draws a light gray line, one density unit tall, under each visible row but the last, spanning
 * the list width inside its left and right padding.
 */
package com.talrinix.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin line under each row but the last.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final float height;

    public SimpleDividerItemDecoration(Context context) {
        paint.setColor(Color.LTGRAY);
        // density is pixels per dp, so the line is 1dp high, for example 3 px at density 3.
        height = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Loops over attached children only, so "last" means the last row on screen.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            float top = child.getBottom();
            canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
        }
    }
}
