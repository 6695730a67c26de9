package com.yc.pedometer.sports.helper;

/**
 * An adapter whose items can be dragged to another place.
 */
public interface OnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);

    /** Whether the item at this position may be dragged (and others dropped on its place). */
    boolean canMove(int position);
}
