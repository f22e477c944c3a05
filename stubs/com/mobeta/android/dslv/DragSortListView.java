/*
 * Stand-in for the drag-sort-listview library's DragSortListView: a ListView whose rows are dragged
 * by their drag handle (the view with id drag_handle, or the whole row when it has none). Releasing
 * the row hands (from, to) to the DropListener, which reorders the data; near the top or bottom edge
 * the list scrolls at the speed the DragScrollProfile gives.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

	/** Moves the dragged item from one position to another. */
	public interface DropListener {
		void drop(int from, int to);
	}

	/** Removes the item at a position. */
	public interface RemoveListener {
		void remove(int which);
	}

	/** Scroll speed (pixels per ms) for a drag at the given depth (0..1) into the edge region. */
	public interface DragScrollProfile {
		float getSpeed(float w, long t);
	}

	private DropListener dropListener;
	private DragScrollProfile dragScrollProfile;
	private boolean dragEnabled = true;
	private int dragFrom = INVALID_POSITION;
	private long lastMoveTime;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setDragScrollProfile(DragScrollProfile profile) {
		dragScrollProfile = profile;
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			dragFrom = dragEnabled && onDragHandle(position, ev) ? position : INVALID_POSITION;
			lastMoveTime = ev.getEventTime();
		}
		if (dragFrom == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragScrollProfile != null) {
			float edge = getHeight() / 3f;
			float depth = ev.getY() < edge ? (edge - ev.getY()) / edge : (ev.getY() - getHeight() + edge) / edge;
			if (depth > 0) {
				float speed = dragScrollProfile.getSpeed(Math.min(depth, 1f), ev.getEventTime() - lastMoveTime);
				int dy = (int) (speed * (ev.getEventTime() - lastMoveTime));
				scrollListBy(ev.getY() < edge ? -dy : dy);
			}
			lastMoveTime = ev.getEventTime();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && position != INVALID_POSITION && dropListener != null) {
			dropListener.drop(dragFrom, position);
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			dragFrom = INVALID_POSITION;
		}
		return true;
	}

	/** Whether the touch falls on the drag handle of the row at the position. */
	private boolean onDragHandle(int position, MotionEvent ev) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null) {
			return false;
		}
		View handle = row.findViewById(getResources().getIdentifier("drag_handle", "id", getContext().getPackageName()));
		if (handle == null) {
			return true;
		}
		Rect rect = new Rect(0, 0, handle.getWidth(), handle.getHeight());
		offsetDescendantRectToMyCoords(handle, rect);
		return rect.contains((int) ev.getX(), (int) ev.getY());
	}
}
