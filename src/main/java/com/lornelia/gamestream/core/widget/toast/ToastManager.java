/*
 * Singleton entry point for toasts. Every show, showWithDelay and showDelayed overload fills in
 * defaults and reaches the seven-argument showWithDelay. The defaults are a 2000 ms duration,
 * TYPE_NORMAL, no listener, empty button text and zero delay. That method filters repeated
 * messages and then either queues an XToast on the main thread or falls back to ToastUtil.
 */
package com.lornelia.gamestream.core.widget.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lornelia.gamestream.core.utils.ToastUtil;

public class ToastManager {
    /**
     * Text of the last message posted for an Activity, compared with the next message to suppress
     * repeats.
     */
    private String lastMessage;
    private static ToastManager instance;
    /**
     * Bound to the main looper, so the delayed runnable creates and shows views on the UI thread
     * whatever thread called showWithDelay.
     */
    private Handler handler = new Handler(Looper.getMainLooper());



    public static ToastManager getInstance() {
        synchronized (ToastManager.class) {
            if (instance == null) {
                instance = new ToastManager();
            }
            return instance;
        }
    }

    /**
     * Acts only on the XToast queue. Runnables still waiting out their delay on the handler are
     * not removed, so they show later.
     */
    public void cancel(){
        ToastQueue.getInstance().dismissAll();
    }

    public void show(final Context context, final String message){
        show(context, message, 2000);
    }

    public void show(final Context context, final String message, final int duration){
        show(context, message, duration, XToast.TYPE_NORMAL);
    }


    public void show(final Context context, final String message, final int duration, final int type){
        show(context, message, duration, type, null);
    }

    public void show(final Context context, final String message, final int duration, final int type, XToast.OnButtonClickListener listener){
       show(context, message, duration, type, listener, "");
    }
    public void show(final Context context, final String message, final int duration, final int type, XToast.OnButtonClickListener listener,String btnText){
        showWithDelay(context, message, duration, type, listener, btnText, 0);
    }

    public void showWithDelay(Context context, String message, int duration, int type, XToast.OnButtonClickListener listener, String btnText,int delay){
        // A message is dropped only when the queue is non-empty and the text equals the last
        // posted one. Posting "Saved" while a "Saved" toast is queued does nothing, but "Saved"
        // after "Failed" is shown. message must be non-null because equals is called on it.
        if (ToastQueue.getInstance().isEmpty() || !message.equals(lastMessage)) {
            // XToast needs an Activity, because its prepareView casts the context to find the
            // content view.
            if (context instanceof Activity) {
                // Recorded when the runnable is posted, not when the toast appears.
                lastMessage = message;
                handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The type passed to make is replaced by setType(type) before
                                // show(), and show() is where the layout is chosen.
                                XToast.make(context, message, XToast.TYPE_NORMAL)
                                        .setButtonListener(listener)
                                        .setButtonText(btnText)
                                        .setDuration(duration)
                                        .setType(type)
                                        .show();
                            }
                        },delay);
            } else {
                // Non-Activity contexts skip the delay, duration, type, listener and button text.
                ToastUtil.getInstance().show(message);
            }
        }
    }

    public void showWithDelay(Context context, String message, int duration, int type, XToast.OnButtonClickListener listener, int delay) {

        showWithDelay(context, message, duration, type, listener, "", delay);
    }

    public void showWithDelay(Context context, String message, int duration, int type, int delay) {

        showWithDelay( context,  message,  duration,  type,  null,delay);
    }
    public void showDelayed(Context context, String message,int delay){
        showDelayed(context, message, XToast.DURATION_SHORT, delay);
    }
    public void showDelayed(Context context, String message, int duration, int delay) {
        showWithDelay(context, message, duration, XToast.TYPE_NORMAL, delay);
    }
}
