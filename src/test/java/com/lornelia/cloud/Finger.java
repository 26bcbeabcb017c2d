package com.lornelia.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/** A press as a finger makes it: the control must be shown, have a size, lie inside its window (a control in a scrolling
 * list is scrolled into view first) and be reached by a touch at its centre; then a down/up pair goes through the root of
 * the window that shows it (activity, dialog or popup). Fails, as a user would, where the control can't be pressed. */
public final class Finger {

    private Finger() {
    }

    /** Presses the control, then lets the main looper run. */
    public static void tap(View view) {
        if (view == null) {
            throw new AssertionError("no such control on the screen");
        }
        shadowOf(Looper.getMainLooper()).idle();
        String name = name(view);
        if (!view.isShown() || !view.isAttachedToWindow()) {
            throw new AssertionError(name + " is not shown");
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name + " has no size (" + view.getWidth() + "×" + view.getHeight() + ")");
        }
        if (!inWindow(view)) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            if (!inWindow(view)) {
                throw new AssertionError(name + " lies outside its window");
            }
        }
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(press);
        press.recycle();
        View reached = reached(root);
        if (reached == null || !(isInside(reached, view) || isInside(view, reached) && hits(reached, view, x, y))) {
            MotionEvent cancel = MotionEvent.obtain(down, down, MotionEvent.ACTION_CANCEL, x, y, 0);
            root.dispatchTouchEvent(cancel);
            cancel.recycle();
            throw new AssertionError(name + " is not reached by a touch at its centre: "
                    + (reached == null ? "nothing takes it" : name(reached) + " takes it"));
        }
        MotionEvent release = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(release);
        release.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shown with its centre inside the window and inside every parent's visible part. */
    public static boolean inWindow(View view) {
        Rect visible = new Rect();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(visible)) {
            return false;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        View root = view.getRootView();
        int[] rootAt = new int[2];
        root.getLocationInWindow(rootAt);
        return visible.contains(x, y) && x < rootAt[0] + root.getWidth() && y < rootAt[1] + root.getHeight();
    }

    /** The view the last down went to: the end of the touch-target chain from the root. */
    private static View reached(View root) {
        View at = root;
        while (at instanceof ViewGroup) {
            View next = firstTarget((ViewGroup) at);
            if (next == null) {
                break;
            }
            at = next;
        }
        return at == root ? null : at;
    }

    private static View firstTarget(ViewGroup group) {
        try {
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            Object target = first.get(group);
            if (target == null) {
                return null;
            }
            Field child = target.getClass().getDeclaredField("child");
            child.setAccessible(true);
            return (View) child.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether view is inner or lies inside it. */
    private static boolean isInside(View view, View outer) {
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at == outer) {
                return true;
            }
        }
        return false;
    }

    /** The touch passed through the control to a parent that takes it: no other child of the parents lies over the point. */
    private static boolean hits(View taker, View view, float x, float y) {
        for (View at = view; at != taker; at = (View) at.getParent()) {
            ViewGroup parent = (ViewGroup) at.getParent();
            for (int i = parent.indexOfChild(at) + 1; i < parent.getChildCount(); i++) {
                View over = parent.getChildAt(i);
                int[] pos = new int[2];
                over.getLocationInWindow(pos);
                if (over.getVisibility() == View.VISIBLE && x >= pos[0] && x < pos[0] + over.getWidth()
                        && y >= pos[1] && y < pos[1] + over.getHeight()) {
                    return false;
                }
            }
        }
        return true;
    }

    static String name(View view) {
        try {
            return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return view.getClass().getSimpleName();
        }
    }
}
