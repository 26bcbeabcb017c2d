package com.lornelia.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A press as a finger makes it: the control must be shown, have a size, lie inside its window (a control in a scrolling
 * list is scrolled into view first), lie under no later window (a dialog or popup) that takes the touch, and be reached by a
 * touch at its centre; then a down/up pair goes through the root of the window that shows it (activity, dialog or popup).
 * Fails, as a user would, where the control can't be pressed. */
public final class Finger {

    private Finger() {
    }

    /** Presses the control, then lets the main looper run. */
    public static void tap(View view) {
        touch(view, true, null);
    }

    /** Touches the control along a path in its own coordinates (x, y, x, y, …): down at the first point, a move to each next
     * one, then up at the last unless the finger stays down (lift false); the first point is checked as tap checks the centre. */
    public static void drag(View view, boolean lift, float... path) {
        touch(view, lift, path);
    }

    private static void touch(View view, boolean lift, float[] path) {
        if (view == null) {
            throw new AssertionError("no such control on the screen");
        }
        settle();
        String name = name(view);
        if (!view.isShown() || !view.isAttachedToWindow()) {
            throw new AssertionError(name + " is not shown");
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name + " has no size (" + view.getWidth() + "×" + view.getHeight() + ")");
        }
        if (path == null) {
            path = new float[]{view.getWidth() / 2f, view.getHeight() / 2f};
        }
        if (!inWindow(view, path[0], path[1])) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            settle();
            if (!inWindow(view, path[0], path[1])) {
                throw new AssertionError(name + " lies outside its window");
            }
        }
        View root = view.getRootView();
        String over = coveredBy(view, path[0], path[1]);
        if (over != null) {
            throw new AssertionError(name + " lies under another window: " + over);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + path[0];
        float y = at[1] + path[1];
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(press);
        press.recycle();
        View reached = reached(root);
        if (reached == null || !(isInside(reached, view) || isInside(view, reached) && hits(reached, view, x, y))) {
            MotionEvent cancel = MotionEvent.obtain(down, down, MotionEvent.ACTION_CANCEL, x, y, 0);
            root.dispatchTouchEvent(cancel);
            cancel.recycle();
            throw new AssertionError(name + " is not reached by a touch at " + (path.length > 2 ? "its first point" : "its centre") + ": "
                    + (reached == null ? "nothing takes it" : name(reached) + " takes it"));
        }
        for (int i = 2; i <= path.length; i += 2) {
            boolean last = i == path.length;
            if (last && !lift) {
                break;
            }
            MotionEvent step = MotionEvent.obtain(down, down + 50L * (i / 2), last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    at[0] + path[last ? i - 2 : i], at[1] + path[last ? i - 1 : i + 1], 0);
            root.dispatchTouchEvent(step);
            step.recycle();
        }
        settle();
    }

    /** Runs what is due on the main looper, as idle() does, but stops after a bounded number of tasks: an endless animation
     * (a loading spinner waiting for a reply) asks for a frame at the same instant again and again, and idle() never ends. */
    private static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 10_000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** Shown with its centre inside the window and inside every parent's visible part. */
    public static boolean inWindow(View view) {
        return inWindow(view, view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Shown with the point (in its own coordinates) inside the window and inside every parent's visible part. */
    private static boolean inWindow(View view, float px, float py) {
        Rect visible = new Rect();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(visible)) {
            return false;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + (int) px;
        int y = at[1] + (int) py;
        View root = view.getRootView();
        int[] rootAt = new int[2];
        root.getLocationInWindow(rootAt);
        return visible.contains(x, y) && x < rootAt[0] + root.getWidth() && y < rootAt[1] + root.getHeight();
    }

    /** The window added after the control's one (a dialog or popup; the windows of other activities and theirs aside) that is shown and
     * takes a touch at the point: a touch-modal window takes every touch, another one those inside its frame. Null if none. */
    @SuppressWarnings("unchecked")
    private static String coveredBy(View view, float px, float py) {
        List<View> roots;
        List<WindowManager.LayoutParams> params;
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object windows = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            Field attrs = global.getDeclaredField("mParams");
            views.setAccessible(true);
            attrs.setAccessible(true);
            roots = new ArrayList<>((List<View>) views.get(windows));
            params = new ArrayList<>((List<WindowManager.LayoutParams>) attrs.get(windows));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + px;
        float y = at[1] + py;
        View own = view.getRootView().findViewById(android.R.id.content);
        Activity mine = activity((own != null ? own : view.getRootView()).getContext());
        for (int i = roots.indexOf(view.getRootView()) + 1; i > 0 && i < roots.size(); i++) {
            View root = roots.get(i);
            int flags = params.get(i).flags;
            View content = root.findViewById(android.R.id.content); // a dialog's decor has the app's context, its content the dialog's
            Activity owner = activity((content != null ? content : root).getContext());
            if (params.get(i).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION || !root.isShown()
                    || !root.isAttachedToWindow() || (flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0
                    || owner != null && (owner != mine || owner.isFinishing() || owner.isDestroyed())) {
                continue;
            }
            boolean modal = (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
            root.getLocationOnScreen(at);
            if (modal || x >= at[0] && x < at[0] + root.getWidth() && y >= at[1] && y < at[1] + root.getHeight()) {
                return root.getClass().getSimpleName() + (params.get(i).getTitle().length() > 0 ? " " + params.get(i).getTitle() : "");
            }
        }
        return null;
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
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
