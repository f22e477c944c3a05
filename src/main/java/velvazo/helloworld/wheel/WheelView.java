/*
 * Draws the rows around currentItem shifted by scrollOffset and turns vertical drags into item
 * steps. During ACTION_MOVE the offset grows, and each time it passes half a row the wheel moves
 * one item and calls onChanging. On release the offset is animated back to zero and onChanged is
 * called. setCurrentItem goes through the same moveTo, which wraps or clamps the index and reports
 * whether it changed. getCurrentItemValue needs an adapter to be set.
 */
package velvazo.helloworld.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows the current item in the middle with two neighbours above and
 * below; dragging moves it an item per row height, and on release it settles back on the row with
 * the interpolator. A cyclic wheel wraps around at both ends, otherwise it stops there.
 */
public class WheelView extends View {

	/**
	 * The measured height holds five rows; onDraw draws one extra row past each end so rows
	 * sliding in during a drag appear.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private Interpolator interpolator = new DecelerateInterpolator();
	private final List<WheelChangeListener> listeners = new ArrayList<WheelChangeListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Twice the 20sp text size, used as the row pitch for drawing, measuring and drag steps.
	 */
	private final float itemHeight;
	/** Pixels the rows are dragged off their rest position, down is positive. */
	private float scrollOffset;
	private float lastY;
	/**
	 * Kept so that a new touch can cancel a settle that is still running.
	 */
	private ValueAnimator settleAnimator;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
		itemHeight = paint.getTextSize() * 2;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = adapter.getItemsCount();
		// Shrinking the list pulls the current item back to the last one, or to 0 when empty;
		// listeners are not told.
		if (currentItem >= count) {
			currentItem = Math.max(count - 1, 0);
		}
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void addChangeListener(WheelChangeListener listener) {
		listeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** The text of the current item, as the adapter holds it. */
	public String getCurrentItemValue() {
		return adapter.getItem(currentItem);
	}

	/** Moves to the item (wrapped when cyclic, clamped otherwise) and tells the listeners. */
	public void setCurrentItem(int index) {
		if (moveTo(index)) {
			for (WheelChangeListener listener : listeners) {
				listener.onChanged(this);
			}
		}
	}

	/**
	 * With 10 items, cyclic -1 becomes 9 and 10 becomes 0, while non-cyclic -1 becomes 0. It
	 * returns false when nothing moves, which callers use to skip listeners and to stop a drag at
	 * an end.
	 */
	private boolean moveTo(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return false;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		if (index == currentItem) {
			return false;
		}
		currentItem = index;
		invalidate();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Room for four characters plus one row height of margin.
		int width = (int) (paint.measureText("0000") + itemHeight);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		paint.setColor(0xFFBBDEFB);
		canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// i runs from -3 to 3, since 5 / 2 is 2 in integer division.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			// A cyclic wheel wraps indexes; otherwise rows past either end are skipped, as is
			// every row when there are no items.
			if (cyclic && count > 0) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			paint.setTypeface(i == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			// Row i sits i row heights from the centre, shifted by the drag; subtracting half of
			// ascent plus descent (ascent is negative) centres the glyphs on that row.
			float y = centerY + i * itemHeight + scrollOffset - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stopping the settle lets the drag continue from the offset it has reached.
			if (settleAnimator != null) {
				settleAnimator.cancel();
			}
			lastY = event.getY();
			// Keeps parent views from taking the gesture for their own scrolling.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// With 100 px rows and an offset of 130, the wheel steps -1 to the previous item and
			// leaves an offset of 30; dragging down shows earlier items.
			while (Math.abs(scrollOffset) > itemHeight / 2) {
				int step = scrollOffset > 0 ? -1 : 1;
				// At a non-cyclic end moveTo fails, so the offset snaps to 0 and the wheel cannot
				// be dragged past it.
				if (!moveTo(currentItem + step)) {
					scrollOffset = 0;
					break;
				}
				scrollOffset += step * itemHeight;
				for (WheelChangeListener listener : listeners) {
					listener.onChanging(this);
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			settleAnimator = ValueAnimator.ofFloat(scrollOffset, 0);
			settleAnimator.setInterpolator(interpolator);
			settleAnimator.setDuration(300);
			settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					scrollOffset = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			settleAnimator.start();
			// Listeners are told at release, before the settle ends, even when the item did not
			// change.
			for (WheelChangeListener listener : listeners) {
				listener.onChanged(this);
			}
			break;
		}
		// Returning true keeps the later events of the gesture coming to this view.
		return true;
	}
}
