/*
 * Shows toasts through a single static Toast reference, so each new toast first cancels the one
 * before it. The show methods build the toast on the calling thread, while the post methods queue
 * the same work on a main-looper Handler. Most paths go through showInternal, which applies the
 * configured gravity and offsets and shows the custom view instead of the text when one is set.
 * showLongText takes a separate path: it may reuse a toast still held after cancel and skips a
 * repeat of the same text within a millisecond. On API 24 and 25 it also swaps the toast's
 * internal handler for ToastHandler, so show and hide run inside catch blocks.
 */
package com.lornelia.cloud.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import appcontext.AppContextHolder;

/**
 *ToastUtil 工具类
 */

public final class ToastUtil2 {
    private static final String TAG = "ToastUtil";
    /**
     * Default placement: centred horizontally at the bottom edge.
     */
    private static int gravity = Gravity.BOTTOM | Gravity.CENTER;
    private static int xOffset;
    /**
     * 64 dp converted to pixels and rounded: density 2.75 gives 176 + 0.5, stored as 176. This
     * reads resources when the class loads, so AppContextHolder must already hold a context by
     * then.
     */
    private static int yOffset = (int) (AppContextHolder.getContext().getResources().getDisplayMetrics().density * 64 + 0.5);
    /**
     * currentTime, lastShowTime and lastText are touched only by showLongText, for its repeat
     * check.
     */
    private static long currentTime;
    private static long lastShowTime;
    private static String lastText;

    /**
     * The toast on screen or the one last shown; cancel, showInternal, showLongText and the detach
     * listener replace or clear it.
     */
    private static Toast toast;
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * When set, every showInternal toast shows this view in place of its text until the view is
     * replaced; setCustomView(null) restores plain text toasts.
     */
    @SuppressLint("StaticFieldLeak")
    private static View customView;

    /**
     * True only on API 24 and 25, where showLongText installs ToastHandler and cancel keeps the
     * reference for reuse.
     */
    private static boolean needsHack = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O;

    private ToastUtil2() {
    }

    /*------------------------------------------------------*/

    public static void showShort(@StringRes final int resId) {
        showResource(resId, Toast.LENGTH_SHORT);
    }

    public static void showShortFormat(@StringRes final int resId, final Object... args) {
        showResourceFormat(resId, Toast.LENGTH_SHORT, args);
    }

    public static void showShort(final CharSequence text) {
        showInternal(text, Toast.LENGTH_SHORT);
    }

    /** The same as {@link #showShort(CharSequence)}, under the name the presenters call. */
    public static void show(final CharSequence text) {
        showShort(text);
    }

    public static void showShortFormat(final String format, final Object... args) {
        showFormatted(format, Toast.LENGTH_SHORT, args);
    }

    /**
     * The post variants defer to the main looper, so they can be called from any thread; the show
     * variants create the Toast on the current thread.
     */
    public static void postShort(@StringRes final int resId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showResource(resId, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void postShortFormat(@StringRes final int resId, final Object... args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showResourceFormat(resId, Toast.LENGTH_SHORT, args);
            }
        });
    }

    public static void postShort(final CharSequence text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showInternal(text, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void postShortFormat(final String format, final Object... args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showFormatted(format, Toast.LENGTH_SHORT, args);
            }
        });
    }

    /**
     * On API 24 and 25 the cancelled toast stays referenced so that showLongText can reuse it, and
     * the detach listener clears it once its view leaves the window. On other versions the
     * reference is dropped at once.
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            if (!needsHack) {
                toast = null;
            }
        }
    }

    /**
     * Clears the shared reference when this toast's view detaches, but only if no newer toast has
     * replaced it. That is why the current toast is captured as owner before the listener is
     * added.
     */
    private static void addDetachListener() {
        if (toast != null && toast.getView() != null) {
            final Toast owner = toast;
            toast.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (toast == owner) {
                        toast = null;
                    }
                }
            });
        }
    }

    /**
     * Returns the custom view when one is set, else the current toast's view, or null when there
     * is neither.
     */
    public static View getView() {
        if (customView != null) {
            return customView;
        }
        return toast != null ? toast.getView() : null;
    }

    /**
     * Reaches the toast's private mTN object through reflection and replaces its mHandler with a
     * ToastHandler around mTN, so the platform's show and hide messages are run by the wrapper. A
     * missing field or denied access is printed and leaves the toast unchanged.
     */
    private static void hookHandler(Toast toast) {
        try {
            Field fldTN = toast.getClass().getDeclaredField("mTN");
            if (fldTN == null) {
                return;
            }
            fldTN.setAccessible(true);
            Object mTN = fldTN.get(toast);
            if (mTN == null) {
                return;
            }
            Field mHandlerField = mTN.getClass().getDeclaredField("mHandler");
            if (mHandlerField == null) {
                return;
            }
            mHandlerField.setAccessible(true);
            ToastHandler targetHandler = new ToastHandler(mTN);
            mHandlerField.set(mTN, targetHandler);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only showInternal applies these values; toasts from showLongText keep the platform's default
     * placement.
     */
    public static void setPosition(int gravity, int xOffset, int yOffset) {
        ToastUtil2.gravity = gravity;
        ToastUtil2.xOffset = xOffset;
        ToastUtil2.yOffset = yOffset;
    }

    /**
     * Inflated with no parent, so the root's layout parameters from the XML are not applied.
     */
    public static void setCustomLayout(@LayoutRes int resId) {
        LayoutInflater inflate = (LayoutInflater) AppContextHolder.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        customView = inflate.inflate(resId, null);
    }

    public static void setCustomView(View view) {
        customView = view;
    }

    /**
     * Resolves the text through VoiceModelUtils.getStringRes rather than the app resources, and
     * goes through the showLongText path.
     */
    public static void showLongResource(@StringRes int resId) {
        showLongText(VoiceModelUtils.getStringRes(resId));
    }

    private static void showResource(@StringRes int resId, int duration) {
        // getText keeps styling, but toString drops it, so the toast shows plain text.
        showInternal(AppContextHolder.getContext().getResources().getText(resId).toString(), duration);
    }

    private static void showResourceFormat(@StringRes int resId, int duration, Object... args) {
        String string = AppContextHolder.getContext().getResources().getString(resId);
        // String.format uses the default locale; a pattern that does not match its arguments
        // throws an IllegalFormatException.
        showInternal(String.format(string, args), duration);
    }

    /**
     * Cancels first so that only one toast is visible. The text is ignored when a custom view is
     * set.
     */
    private static void showInternal(CharSequence text, int duration) {
        cancel();
        if (customView != null) {
            toast = new Toast(AppContextHolder.getContext());
            toast.setView(customView);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(AppContextHolder.getContext(), text, duration);
        }
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    /**
     * Synchronized so that concurrent callers do not interleave the shared fields. Because it
     * cancels first and then returns on null or empty text, an empty call just clears the current
     * toast.
     */
    public synchronized static void showLongText(String str) {
        cancel();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // A toast is still held after cancel only on API 24 and 25, so this reuse branch is
        // reached only there; elsewhere the else branch builds a fresh toast each time.
        if (toast != null && toast.getView() != null) {
            currentTime = System.currentTimeMillis();
            if (str.equals(lastText)) {
                // A repeat of the same text is shown again only if more than 1 ms has passed since
                // the last show; two calls 0 ms apart show once.
                if (currentTime - lastShowTime > 1L) {
                    toast.show();
                }
            } else {
                lastText = str;

                // Different text updates the held toast in place and is remembered for the next
                // repeat check.
                toast.setText(str);
                toast.cancel();//取消之前的Toast
                try {
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            toast = Toast.makeText(AppContextHolder.getContext(), str, Toast.LENGTH_LONG);
            // The handler is swapped before show so that the wrapper processes this toast's own
            // show message.
            if (needsHack) {
                hookHandler(toast);
            }
            try {
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentTime = System.currentTimeMillis();
        }
        // Registered on every path, so the held reference is cleared once this toast's view
        // detaches.
        addDetachListener();
        // On the reuse path a skipped repeat still moves lastShowTime forward, so the 1 ms window
        // is measured from the latest call.
        lastShowTime = currentTime;//上一次显示的时间
    }

    /*------------------------------------------------------*/

    private static void showFormatted(String format, int duration, Object... args) {
        showInternal(String.format(format, args), duration);
    }

    public static void showLong(@StringRes final int resId) {
        showResource(resId, Toast.LENGTH_LONG);
    }

    public static void showLongFormat(@StringRes final int resId, final Object... args) {
        showResourceFormat(resId, Toast.LENGTH_LONG, args);
    }

    public static void showLong(final CharSequence text) {
        showInternal(text, Toast.LENGTH_LONG);
    }

    public static void showLongFormat(final String format, final Object... args) {
        showFormatted(format, Toast.LENGTH_LONG, args);
    }

    /**
     * Unlike postLong(CharSequence), the resource form goes through showLongResource and so
     * through showLongText, without the configured placement.
     */
    public static void postLong(@StringRes final int resId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showLongResource(resId);
            }
        });
    }

    public static void postLongFormat(@StringRes final int resId, final Object... args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showResourceFormat(resId, Toast.LENGTH_LONG, args);
            }
        });
    }

    public static void postLong(final CharSequence text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showInternal(text, Toast.LENGTH_LONG);
            }
        });
    }

    public static void postLongFormat(final String format, final Object... args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showFormatted(format, Toast.LENGTH_LONG, args);
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * called showLongText. It dispatches to the target's private handleShow and handleHide
     * methods, which are looked up once in the constructor.
     */
    private static class ToastHandler extends Handler {
        private Object target;
        private Method showMethod;
        private Method hideMethod;

        ToastHandler(Object target) {
            this.target = target;
            try {
                showMethod = target.getClass().getDeclaredMethod("handleShow", IBinder.class);
                showMethod.setAccessible(true);
                hideMethod = target.getClass().getDeclaredMethod("handleHide");
                hideMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // what 0 carries the window token in obj and calls handleShow with it; 1 and 2 both
            // call handleHide. Exceptions from the invoke calls are printed and not rethrown.
            switch (msg.what) {
                case 0: {
                    IBinder token = (IBinder) msg.obj;
                    if (showMethod != null) {
                        try {
                            showMethod.invoke(target, token);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 1: {
                    if (hideMethod != null) {
                        try {
                            hideMethod.invoke(target);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 2: {
                    if (hideMethod != null) {
                        try {
                            hideMethod.invoke(target);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    }
}
