/*
 * Shows one option and starts its drag on a long press. onTouchEvent keeps the last touch point,
 * because the long-click callback receives no event. onLongClick then asks the enclosing
 * RankingDragLayout to start the drag and hands the hidden item to its list.
 */
package com.teltaria.engine.widget.ranking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.error.dialog.DrawableResources;

/**
 * One option of a ranking list. A long press starts dragging it through the RankingDragLayout
 * that holds its list.
 */
public class RankingItemView extends TextView implements View.OnLongClickListener {

    private int touchX;
    private int touchY;

    public RankingItemView(Context context) {
        super(context);
        setBackgroundResource(DrawableResources.rankingItemBackground);
        setOnLongClickListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The coordinates are relative to this item, and every event updates them, so onLongClick
        // sees the latest position.
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onLongClick(View view) {
        // Requires the item to sit directly in a RankingListView whose parent is a
        // RankingDragLayout; any other parent makes these casts throw.
        RankingListView list = (RankingListView) getParent();
        RankingDragLayout layout = (RankingDragLayout) list.getParent();
        if (!layout.startDrag(this, list, list.indexOfChild(this), touchX, touchY))
            return false;
        setVisibility(INVISIBLE);
        // Adding getLeft and getTop turns the item-relative touch point into list coordinates,
        // which indexAt compares with the children's bounds.
        list.dragEnter(this, getLeft() + touchX, getTop() + touchY);
        return true;
    }
}
