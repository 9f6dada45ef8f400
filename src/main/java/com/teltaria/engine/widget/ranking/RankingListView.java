/*
 * Reorders a vertical list while an item is dragged over it. dragEnter adopts the item, dragMove
 * shifts it to the slot its y-coordinate falls in, and drop, dragExit or returnItem end the drag.
 * dragItem is the state these calls share, and dragMove needs it set first.
 */
package com.teltaria.engine.widget.ranking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical list of ranking items. While an item is dragged over it, the item stays in the
 * list, invisible, at the place where it would be dropped.
 */
public class RankingListView extends LinearLayout {

    private RankingItemView dragItem;

    public RankingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The number of items, other than the dragged one, whose middle lies above y. */
    private int indexAt(float y) {
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Midpoints decide the slot. Take three 100-pixel items at tops 0, 100 and 200 with
            // the first one dragged: y = 160 passes the middle at 150 but not the one at 250, so
            // the index is 1.
            if (child != dragItem && y > (child.getTop() + child.getBottom()) / 2f)
                index++;
        }
        return index;
    }

    public void dragEnter(RankingItemView item, float x, float y) {
        // The item must leave another list first, because a view can have only one parent.
        if (item.getParent() != this && item.getParent() != null)
            ((LinearLayout) item.getParent()).removeView(item);
        dragItem = item;
        dragMove(x, y);
    }

    public void dragMove(float x, float y) {
        int index = indexAt(y);
        // An item not yet in this list has index -1, so it is always added.
        if (indexOfChild(dragItem) != index) {
            removeView(dragItem);
            addView(dragItem, index);
        }
    }

    public void dragExit() {
        removeView(dragItem);
        dragItem = null;
    }

    public void drop(RankingItemView item, float x, float y) {
        dragItem = item;
        dragMove(x, y);
        item.setVisibility(VISIBLE);
        dragItem = null;
    }

    /** Puts the item back at its place before the drag. */
    public void returnItem(RankingItemView item, int position) {
        if (item.getParent() != null)
            ((LinearLayout) item.getParent()).removeView(item);
        addView(item, position);
        item.setVisibility(VISIBLE);
        dragItem = null;
    }
}
