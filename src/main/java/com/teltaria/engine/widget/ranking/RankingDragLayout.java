package com.teltaria.engine.widget.ranking;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.error.dialog.Logger;

/**
 * The container layout that handles dragging ranking items between the
 * ranking list views, auto-scrolling the attached scroll view while dragging.
 */
public class RankingDragLayout extends LinearLayout {
    /**
     * Null disables auto-scrolling and leaves drops outside the lists unhandled.
     */
    private ScrollView scrollView = null;
    
    private RankingItemView dragItem = null;
    private RankingListView sourceList = null;
    private int dragPosition = 0;

    private boolean dragging = false;

    private int scrollOffset = 0;

    private RankingListView targetList = null;

    /**
     * An {@link OnDragListener} which is registered to the scroll view to handle
     * item dropping events outside of the actual list views,
     * and the drag cleanup at the {@link DragEvent#ACTION_DROP} event.
     */
    @SuppressLint("NewApi")
    private OnDragListener scrollViewDragListener = new OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DROP:
                    // The dragging check makes sure only one of the two listeners finishes a given
                    // drag.
                    if (dragging) {
                        dragging = false;
                        if (targetList == null) {
                            // the drop was not over a list, return the item to its source
                            sourceList.returnItem(dragItem, dragPosition);
                        } else {
                            // drop into the current target list
                            targetList.drop(dragItem,
                                    event.getX() - getLeft() - targetList.getLeft(),
                                    event.getY() - getTop() - targetList.getTop()
                            );
                        }

                        dragItem = null;
                        sourceList = null;
                        targetList = null;
                    }
                    // consume the drop event by explicitly returning true here
                    return true;
            }
            return false;
        }
    };

    /**
     * An {@link OnDragListener} which is registered to this layout to handle
     * the dragging and auto-scrolling while an item is dragged.
     */
    @SuppressLint("NewApi")
    private OnDragListener dragListener = new OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
        	// Drags not started through startDrag are ignored by this layout.
        	if (!dragging)
        		return false;
        	
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    return true;
                case DragEvent.ACTION_DRAG_ENTERED:
                    return true;
                case DragEvent.ACTION_DRAG_LOCATION:
                    autoScrollIfNearEdge(event.getY());

                    // see if we moved into a different list
                    View child = findChildAt(event.getX(), event.getY());
                    // The old list must exit before a new one enters, so at most one list shows
                    // the dragged item.
                    if (child == null || !(child instanceof RankingListView)) {
                        // moved out of the list
                        if (targetList != null) {
                            targetList.dragExit();
                            targetList = null;
                        }
                    } else {
                        if (targetList == null) {
                            targetList = (RankingListView)child;
                            targetList.dragEnter(dragItem,
                                    event.getX() - child.getLeft(),
                                    event.getY() - child.getTop()
                            );
                        } else if (targetList != child) {
                            // entered a new list, clear out the old one
                            targetList.dragExit();
                            targetList = (RankingListView)child;
                            targetList.dragEnter(dragItem,
                                    event.getX() - child.getLeft(),
                                    event.getY() - child.getTop()
                            );
                        } else {
                            // dragged over the same list, update the dragged item position
                            targetList.dragMove(
                                    event.getX() - child.getLeft(),
                                    event.getY() - child.getTop()
                            );
                        }
                    }

                    // consume the event.
                    return true;
                case DragEvent.ACTION_DRAG_EXITED:
                    child = RankingDragLayout.this.findDropTarget(event.getX(), event.getY());
                    if (child == null) {
                        // no list here, clear the target if we have one
                        if (targetList != null) {
                            targetList.dragExit();
                            targetList = null;
                        }
                    } else {
                        if (targetList == null) {
                            // no dragged item in this list, initialize it here
                            targetList = (RankingListView)child;
                            targetList.dragEnter(dragItem,
                                    event.getX() - child.getLeft(),
                                    event.getY() - child.getTop()
                            );
                        } else if (targetList != child) {
                            // remove from the previous, start at this one
                            targetList.dragExit();
                            targetList = (RankingListView)child;
                            targetList.dragEnter(dragItem,
                                    event.getX() - child.getLeft(),
                                    event.getY() - child.getTop()
                            );
                        } else {
                            // same list, update the dragged item position
                            targetList.dragMove(
                                    event.getX() - child.getLeft(),
                                    event.getY() - child.getTop()
                            );
                        }
                    }
                    return true;
                case DragEvent.ACTION_DROP:
                    // stop any potential scrolling
                    stopAutoScroll();

                    if (dragging) {
                        dragging = false;
                        if (targetList == null) {
                            // the drop was not over a list, return the item to its source
                            sourceList.returnItem(dragItem, dragPosition);
                        } else {
                            // drop into the current target list
                            targetList.drop(dragItem,
                                    event.getX() - targetList.getLeft(),
                                    event.getY() - targetList.getTop()
                            );
                        }

                        dragItem = null;
                        sourceList = null;
                        targetList = null;
                    }
                    // consume the drop event
                    return true;
                case DragEvent.ACTION_DRAG_ENDED:
                    // stop any potential scrolling
                    stopAutoScroll();

                    // The drag is still active, so no drop was handled by either listener and the
                    // item goes back to its source position.
                    if (dragging) {
                        // the drag ended without a drop, return the item to its source
                        dragging = false;
                        sourceList.returnItem(dragItem, dragPosition);
                        dragItem = null;
                        sourceList = null;
                        targetList = null;
                    }
                    return true;
            }
            return true;
        }
    };

    /**
     * Construct the ranking drag layout from the inflating constructor.
     * We setup the drag event listener for scrolling and dragging.
     */
    public RankingDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setOnDragListener(dragListener);
        }
    }

    /**
     * Determine the vertical offset of the top of the view in the ScrollView space.
     * @param v the child view.
     * @return The vertical offset.
     */
    private int offsetInScrollView(View v) {
        // Precondition: this view must be a descendant of scrollView. The recursion adds each
        // parent's top until it reaches the scroll view's direct child.
        if (v.getParent() == scrollView) {
            return v.getTop();
        } else {
            return v.getTop() + offsetInScrollView((View)v.getParent());
        }
    }
    
    /**
     * The scroll step in pixels per auto-scroll run; negative scrolls up.
     */
    private int scrollSpeed = 0;
    
    /**
     * Whether auto-scrolling is running.
     */
    private boolean autoScrolling;
    
    /**
     * The runnable used for scrolling.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // stopAutoScroll only clears the flag. An already posted run sees this here and exits
            // without reposting, which ends the loop.
            if (!autoScrolling)
                return;

            if (scrollSpeed > 0) {
                // scroll down
                int maxScroll = getHeight() + scrollOffset - scrollView.getHeight() + 30;
                if (scrollView.getScrollY() >= maxScroll) {
                    // reached the bottom, stop scrolling
                    autoScrolling = false;
                } else if (maxScroll - scrollView.getScrollY() < scrollSpeed) {
                    // difference less than the speed, jump ahead
                    scrollView.scrollTo(0, maxScroll);
                    autoScrolling = false;
                } else {
                    // scroll one step and schedule the next
                    scrollView.scrollBy(0, scrollSpeed);
                    // Reposting runs one step per pass of the UI queue until the limit is reached
                    // or scrolling is stopped.
                    post(autoScrollRunnable);
                }
            } else {
                // scroll up
                int minScroll = scrollOffset - 30;
                if (scrollView.getScrollY() < scrollOffset) {
                    // reached the top, stop scrolling
                    autoScrolling = false;
                } else if (scrollView.getScrollY() - scrollOffset < -scrollSpeed) {
                    // difference less than the speed, jump ahead
                    scrollView.scrollTo(0, minScroll);
                    autoScrolling = false;
                } else {
                    // scroll one step and schedule the next
                    scrollView.scrollBy(0, scrollSpeed);
                    post(autoScrollRunnable);
                }
            }
        }
    };

    /**
     * Start the scrolling process when an event occurs near the
     * top or bottom end of the scroll view, and stop it otherwise.
     * @param dragY The vertical position of the drag event.
     */
    private void autoScrollIfNearEdge(float dragY) {
        if (scrollView == null) {
            // auto-scroll is disabled
            return;
        }
        // start / stop auto-scrolling if needed
        int dragYPixels = Math.round(dragY);
        // This is the drag position inside the visible scroll area. For example, dragY 50, offset
        // 200 and scrollY 180 give 70.
        int offset = dragYPixels + scrollOffset - scrollView.getScrollY();
        // The edge zone is 10% of the scroll view's height, so a height of 1000 gives 100 px at
        // each end.
        int thresholdPixels = scrollView.getHeight() / 10;
        if (offset < thresholdPixels) {
            startAutoScroll(-30);
        } else if (offset > scrollView.getHeight() - thresholdPixels) {
            startAutoScroll(30);
        } else {
            stopAutoScroll();
        }
    }

    /**
     * Start the posted scroll loop.
     * @param speed The speed to scroll in, as an offset in pixels.
     */
    private void startAutoScroll(int speed) {
        if (scrollView == null) {
            // auto-scroll is disabled
            return;
        }
        scrollSpeed = speed;
        // A running loop only picks up the new speed, so changing direction never starts a second
        // loop.
        if (!autoScrolling) {
            autoScrolling = true;
            // a run still queued from a stopped loop would make a second loop
            removeCallbacks(autoScrollRunnable);
            post(autoScrollRunnable);
        }
    }

    /**
     * Stop the auto-scrolling.
     */
    private void stopAutoScroll() {
        if (autoScrolling) {
            autoScrolling = false;
        }
    }

    @Override
    @SuppressLint("NewApi")
    public boolean dispatchDragEvent(DragEvent event) {
        return super.dispatchDragEvent(event);
    }
    
    /**
     * Custom start drag method that should be called from the item view when
     * it wants to start dragging.
     * @param item The item that is being dragged.
     * @param source The source list that the item will be dragged away from.
     * @param position The position of where the item originates from.
     * @param touchX The x offset of the touch that started the drag event.
     * @param touchY The y offset of the touch that started the drag event.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public boolean startDrag(RankingItemView item, RankingListView source,
            int position, int touchX, int touchY) {
        // only call this once on a potential new drag action
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // old API doesn't support drag and drop, so don't start
        	return false;
        }
        
        // Only one drag at a time. dragItem stays set until a drop or the end of the drag clears
        // it.
        if (dragItem != null) {
            // a drag is already in progress
            return false;
        }

        dragItem = item;
        sourceList = source;
        dragPosition = position;
        Logger.debug(RankingDragLayout.class, "Starting drag of item at position " + dragPosition);
        
        if (scrollView != null) {
            // The offset is captured once per drag, and the auto-scroll limits are based on it.
            scrollOffset = offsetInScrollView(this);
        }

        DragShadow shadow = new DragShadow(dragItem, touchX, touchY);

        // an empty clip since we don't need it and it is required
        ClipData data = ClipData.newPlainText("", "");

        dragItem.startDrag(data, shadow, null, 0);

        // update the target list
        targetList = sourceList;

        dragging = true;

        return true;
    }

    /**
     * Find the drop target below the lowest child that horizontally contains the drag offset.
     * @param x The x drag offset in this layout space.
     * @param y The y drag offset in this layout space.
     * @return The node/view to use as a target for drag actions.
     */
    public View findDropTarget(float x, float y) {
        View bestChild = null;
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x <= child.getRight()) {
                // this is a child that horizontally contains the x offset
                if (bestChild == null || child.getTop() >= bestChild.getBottom()) {
                    // prefer the child lying below the current best
                    bestChild = child;
                }
            }
        }

        if (bestChild == null)
            return null;

        // A target is returned only when y lies below the chosen child's bottom edge.
        if (y >= bestChild.getBottom()) {
            // the drop location is below the best child, use it as a target
            return bestChild;
        } else {
            return null;
        }
    }
    
    /**
     * Attaches the scroll view that is auto-scrolled while dragging and that
     * receives drops outside of the lists.
     * @param scrollView The scroll view, or null to detach the current one.
     */
    public void setRankingScrollView(ScrollView scrollView) {
        // Passing the same view again is a no-op, so the listener is not reset.
        if (this.scrollView == scrollView)
            return;

        if (this.scrollView != null) {
            // release the old scroll view
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                this.scrollView.setOnDragListener(null);
            this.scrollView = null;
        }
        
        if (scrollView != null) {
            this.scrollView = scrollView;
            // initialize the new one
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                this.scrollView.setOnDragListener(scrollViewDragListener);
        }
    }

    public View findChildAt(float x, float y) {
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            // Bounds are inclusive. Where two children share an edge, the earlier child wins.
            if (x >= child.getLeft() && x <= child.getRight() && y >= child.getTop() && y <= child.getBottom()) {
                return child;
            }
        }
        return null;
    }


    /**
     * A drag shadow whose touch point is the position where the drag was started.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private class DragShadow extends DragShadowBuilder {
        int touchX;
        int touchY;

        public DragShadow(View v, int touchX, int touchY) {
            super(v);
            this.touchX = touchX;
            this.touchY = touchY;
        }

        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point touchPoint) {
            // anchor the shadow at the original touch point
            super.onProvideShadowMetrics(shadowSize, touchPoint);
            // This is set after super, replacing the default touch point at the shadow's center,
            // so the shadow stays under the finger where the drag began.
            touchPoint.set(touchX, touchY);
        }
    }
}
