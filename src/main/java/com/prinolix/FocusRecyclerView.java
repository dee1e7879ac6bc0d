/*
 * Extends RecyclerView for key-driven navigation: on a D-pad press it finds the next focus target
 * itself, scrolls a LinearLayoutManager list so that target's center moves toward the list's
 * stored center point, then lets the default dispatch move focus. onSizeChanged keeps horCenterPos
 * and verCenterPos current for those scroll sums, and a custom drawing order paints the focused
 * child last so it overlaps its neighbours.
 */
package com.prinolix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

/**
 * 处理KEYEVENT，移动焦点的RecyclerView
 */
public class FocusRecyclerView extends RecyclerView
{
	/**
	 * When true, the next idle scroll state requests focus on nextFocusView once and clears
	 * itself.
	 */
	private boolean nextFocusViewReqFocus;
	/**
	 * Target picked on the latest ACTION_DOWN, shared between dispatchKeyEvent and
	 * onScrollStateChanged.
	 */
	private View nextFocusView;
	private static final String TAG = "KeyFocusRecyclerView";
	private int horCenterPos;
	private int verCenterPos;

	public FocusRecyclerView(Context context)
	{
		super(context);
		init();
	}

	private void init()
	{
		// Needed for Android to consult getChildDrawingOrder at all; without it the focused-last
		// order below is ignored.
		setChildrenDrawingOrderEnabled(true);
	}

	public FocusRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public FocusRecyclerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private View findNextFocusView(View focusView, int direction)
	{
		// Searches only inside this list first; if that finds nothing, the focused child's parent
		// gets a focusSearch, which may return a view outside the list (the list then does not
		// scroll for it).
		View nextFocusView = FocusFinder.getInstance().findNextFocus(this, focusView, direction);
		if (nextFocusView == null && focusView != null)
		{
			ViewParent viewParent = focusView.getParent();
			if (viewParent != null)
			{
				nextFocusView = viewParent.focusSearch(focusView, direction);
			}
		}
		return nextFocusView;
	}

	/**
	 * 按下方向键时查找下一个焦点View，并滚动列表使其居中
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		boolean isActionDown = event.getAction() == KeyEvent.ACTION_DOWN;

		if( isActionDown )
		{
			// Cleared on every press so a target from an earlier key never drives the scroll or
			// the idle-state focus request.
			nextFocusView = null;
		}

		if( KeyEvent.KEYCODE_DPAD_LEFT == keyCode
			|| KeyEvent.KEYCODE_DPAD_RIGHT == keyCode )
		{
			if( isActionDown )
			{
				View focusView = getFocusedChild();
				nextFocusView = findNextFocusView(focusView, ( KeyEvent.KEYCODE_DPAD_LEFT == keyCode ? View.FOCUS_LEFT: View.FOCUS_RIGHT ));
				if( null != nextFocusView )
				{
					if (getLayoutManager() instanceof LinearLayoutManager && findContainingItemView(nextFocusView) != null)
					{
						LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
						int scrollDist = 0;

						int nextFocusWidth = nextFocusView.getWidth();
						int startPos = layoutManager.findFirstCompletelyVisibleItemPosition();

						// No completely visible item gives NO_POSITION (-1), which also counts as
						// being at the start.
						boolean atStart = (startPos <= 0);
						if (atStart)
						{
							// 已经在最左端了,看最后元素是否也完全可见
							int endPos = layoutManager.findLastCompletelyVisibleItemPosition();

							// No scroll happens only when both tests pass, startPos <= 0 and
							// endPos >= getAdapter().getItemCount() - 1; otherwise the centering sum below
							// runs.
							boolean atEnd = (endPos >= (getAdapter().getItemCount() - 1));
							if (atEnd)
							{
								scrollDist = 0;
							} else
							{
								// 将焦点项滚到中间
								int itemLeft = nextFocusView.getLeft();
								int viewCenter = itemLeft + (nextFocusWidth / 2);
								// Example: an item at left 800 with width 200 has center 900; with
								// horCenterPos 600 the list scrolls by 300, and a negative result
								// scrolls the other way.
								scrollDist = viewCenter - horCenterPos;
							}
						} else
						{
							// 不在最左端,需要滚动
							int itemLeft = nextFocusView.getLeft();
							int viewCenter = itemLeft + (nextFocusWidth / 2);
							scrollDist = viewCenter - horCenterPos;
						}

						if (scrollDist != 0)
						{
							try
							{
								// Scrolling happens here, before super.dispatchKeyEvent, so the
								// default focus move acts on the shifted layout.
								scrollBy(scrollDist, 0);
							} catch (Exception e)
							{
							}
						}
					}
					Objects.toString(nextFocusView);
					if (null == nextFocusView)
					{
						if (null != focusView)
						{
							focusView.requestFocus();
						}
						return true;
					}
				}
			}
		}

		// Same steps as the left/right branch, on the vertical axis with verCenterPos and
		// scrollBy(0, dist).
		if( KeyEvent.KEYCODE_DPAD_UP == keyCode
			|| KeyEvent.KEYCODE_DPAD_DOWN == keyCode )
		{
			if( isActionDown )
			{
				View focusView = getFocusedChild();
				nextFocusView = findNextFocusView(focusView, ( KeyEvent.KEYCODE_DPAD_UP == keyCode ? View.FOCUS_UP: View.FOCUS_DOWN ));
				if( null != nextFocusView )
				{
					if (getLayoutManager() instanceof LinearLayoutManager && findContainingItemView(nextFocusView) != null)
					{
						LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
						int scrollDist = 0;

						int nextFocusHeight = nextFocusView.getHeight();
						int startPos = layoutManager.findFirstCompletelyVisibleItemPosition();

						boolean atStart = (startPos <= 0);
						if (atStart)
						{
							// 已经在最顶端了,看最后元素是否也完全可见
							int endPos = layoutManager.findLastCompletelyVisibleItemPosition();

							boolean atEnd = (endPos >= (getAdapter().getItemCount() - 1));
							if (atEnd)
							{
								scrollDist = 0;
							} else
							{
								// 将焦点项滚到中间
								int itemTop = nextFocusView.getTop();
								int viewCenter = itemTop + (nextFocusHeight / 2);
								scrollDist = viewCenter - verCenterPos;
							}
						} else
						{
							// 不在最顶端,需要滚动
							int itemTop = nextFocusView.getTop();
							int viewCenter = itemTop + (nextFocusHeight / 2);
							scrollDist = viewCenter - verCenterPos;
						}

						if (scrollDist != 0)
						{
							try
							{
								scrollBy(0, scrollDist);
							} catch (Exception e)
							{
							}
						}
					}
					Objects.toString(nextFocusView);
					if (null == nextFocusView)
					{
						if (null != focusView)
						{
							focusView.requestFocus();
						}
						return true;
					}
				}
			}
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * 让获得焦点的子View最后绘制
	 */
	@Override
	public int getChildDrawingOrder(int childCount, int idx)
	{
		RecyclerView.LayoutManager layoutManager = getLayoutManager();
		// indexOfChild returns -1 when the view is not a direct child, which falls through to the
		// default order.
		int focusedIndex = layoutManager == null ? -1 : indexOfChild(layoutManager.getFocusedChild());
		if (focusedIndex >= 0)
		{
			// The focused index and the last slot swap: with 5 children and focused index 2, slot
			// 4 returns 2 and slot 2 returns 4, so the focused child is drawn last.
			if (idx == childCount - 1)
			{
				// draw the selected child last
				return Math.min(focusedIndex, idx);
			}
			else if (focusedIndex == idx)
			{
				// If we are currently trying to get the Nth view, but it is actually the view we already queued as the last item, return the last index.
				return childCount - 1;
			}
		}
		return super.getChildDrawingOrder(childCount, idx);
	}

	@Override
	public void onScrollStateChanged(int state)
	{
		super.onScrollStateChanged(state);
		// Focus is moved only after scrolling settles to idle, and the flag is cleared first so
		// the request fires once.
		if (state == RecyclerView.SCROLL_STATE_IDLE && nextFocusViewReqFocus)
		{
			nextFocusViewReqFocus = false;
			if (nextFocusView != null)
			{
				nextFocusView.requestFocus();
			}
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		final int left = getLeft();
		final int top = getTop();
		// Midpoint in the list's own coordinates, like its children's positions: left 100 and
		// right 1100 give (1000)/2 = 500.
		horCenterPos = (getRight() - left)/2;
		verCenterPos = (getBottom() - top)/2;
	}
}
