/*
 * Supplies ItemTouchHelper's rules for reordering. It asks the RecyclerView's adapter, which must
 * implement OnItemMoveListener, whether the held item and the one under it may move. Each accepted
 * move is passed on to the adapter. Long press starts a drag, and swiping is off.
 */
package com.yc.pedometer.sports.helper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long press and drag moves an item of an OnItemMoveListener adapter within the items it allows.
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        OnItemMoveListener listener = (OnItemMoveListener) recyclerView.getAdapter();
        // Returning 0 flags makes this item not draggable at all.
        if (!listener.canMove(viewHolder.getAdapterPosition())) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // A grid also allows sideways drags, because neighbours there sit to the left and right.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        // No swipe directions are given, so onSwiped is never reached.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        OnItemMoveListener listener = (OnItemMoveListener) recyclerView.getAdapter();
        // Refusing here stops the dragged item from taking the place of a fixed one.
        if (!listener.canMove(target.getAdapterPosition())) {
            return false;
        }
        // The adapter does the reordering; returning true tells ItemTouchHelper that the move
        // happened.
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
