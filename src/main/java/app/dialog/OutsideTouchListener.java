/*
 * Turns touches that land outside a dialog's content view into outside-touch events for that
 * dialog. The content bounds are recomputed on every touch from the frame's left and top offsets
 * captured at construction, and touches inside them return false so their normal dispatch
 * continues.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener
{
	public final Dialog dialog;

	public final int left;

	public final int top;

	public final int touchSlop;

	public OutsideTouchListener(Dialog dialog, Rect frame)
	{
		this.dialog = dialog;
		left = frame.left;
		top = frame.top;
		// Window touch slop scaled for the display, used to push the synthetic down event clear of
		// the window on older releases.
		this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		final View decor = view.findViewById(android.R.id.content);

		// Example: frame left 100, content left 0 and width 300 give an accepted x range from 100
		// up to but not including 400.
		final int l = left + decor.getLeft();
		final int r = l + decor.getWidth();
		final int t = top + decor.getTop();
		final int b = t + decor.getHeight();

		if(new RectF(l, t, r, b).contains(event.getX(), event.getY()))
		{
			return false;
		}

		// obtain copies the event, so the original passed to onTouch keeps its action and
		// coordinates.
		final MotionEvent condense = MotionEvent.obtain(event);
		condense.setAction(MotionEvent.ACTION_OUTSIDE);
		// Older releases expect the outside touch as a down event beyond the touch slop
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
		{
			condense.setAction(MotionEvent.ACTION_DOWN);
			// Example: a slop of 16 places the event at (-17, -17), one pixel past the slop on
			// each axis.
			condense.setLocation(-touchSlop - 1, -touchSlop - 1);
		}

		view.performClick();
		return dialog.onTouchEvent(condense);
	}
}
