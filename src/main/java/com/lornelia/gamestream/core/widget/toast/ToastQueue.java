/*
 * Shows XToasts one at a time, in enqueue order, on the main looper. The head of the queue is the
 * toast on screen or the next one to appear. Message 291 displays it and schedules 1110 after its
 * duration. Message 1110 runs dismiss, which plays the exit animation and polls the head. When the
 * animation ends, the container is removed, the dismiss listener is called, and 1929 is sent to
 * show the next head.
 */
package com.lornelia.gamestream.core.widget.toast;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.gamestream.core.utils.GSLog;

import java.util.LinkedList;
import java.util.Queue;

public class ToastQueue extends Handler {
    private static ToastQueue instance;
    private final Queue<XToast> queue = new LinkedList<>();

    private ToastQueue(Looper looper) {
        super(looper);
    }

    public synchronized static ToastQueue getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new ToastQueue(Looper.getMainLooper());
        return instance;
    }

    /**
     * Calling showNext on every enqueue does no harm when the head is already displayed, because
     * showNext and displayToast both skip a showing toast.
     */
    public void enqueue(XToast toast) {
        queue.offer(toast);
        showNext();

    }

    public void dismiss(final XToast toast) {
        if (toast == null) return;
        // A toast that was never displayed is dropped silently, with its pending display message. It
        // gets no hide animation, no view removal and no dismiss listener call.
        if (!toast.isShowing()) {
            queue.remove(toast);
            removeMessages(291, toast);
            return;
        }
        // A showing toast that is no longer in the queue is mid exit animation, for example after
        // a button click when its scheduled 1110 message arrives later, so it is not hidden twice.
        if (!queue.contains(toast))
            return;
        AnimatorSet hideAnim = toast.getHideAnimator();
        hideAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                toast.getParentView().removeView(toast.getContainer());
                if (toast.getDismissListener() != null) {
                    toast.getDismissListener().onDismiss(toast);
                }
                ToastQueue.this.sendEmptyMessage(1929);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnim.start();
        // The head is polled as the exit starts, but the next toast is shown only once this
        // animation ends and 1929 arrives.
        queue.poll();
    }

    @Override
    public void handleMessage(Message msg) {
        final XToast toast = (XToast) msg.obj;
        switch (msg.what) {
            case 291:
                displayToast(toast);
                break;
            case 1110:
                dismiss(toast);
                break;
            case 1929:
                showNext();
                break;
        }
    }

    private void displayToast(final XToast toast) {
        // Several 291 messages can be pending for one head, one for each enqueue before it
        // appeared, and only the first displays it.
        if (toast.isShowing()) return;
        View view = toast.getView();
        // Android refuses to add a view that already has a parent, so a reused view is detached
        // first.
        if (view != null && view.getParent() != null) {
            GSLog.info("toast toast parent = " + view.getParent().toString());
            ((ViewGroup) view.getParent()).removeView(view);
        }
        toast.getContainer().addView(view);
        toast.getShowAnimator().start();
        Message msg = Message.obtain();
        msg.what = 1110;
        msg.obj = toast;
        // The timer starts together with the enter animation. With duration 2000, dismissal begins
        // 2000 ms after the toast starts coming in.
        sendMessageDelayed(msg, toast.getDuration());
    }

    public void dismissAll() {
        if (isEmpty()) {
            return;
        }
        // Each dismiss removes the head, either directly for an undisplayed toast or by poll for a
        // showing one, so the loop ends. A showing toast still plays its exit animation
        // afterwards.
        while (!queue.isEmpty()) {
            dismiss(queue.peek());
        }
    }

    public synchronized boolean isEmpty() {
        return queue.isEmpty();
    }

    public void showNext() {
        if (isEmpty()) return;
        XToast toast = queue.peek();
        if (!toast.isShowing()) {
            Message msg = Message.obtain();
            msg.what = 291;
            msg.obj = toast;
            sendMessage(msg);
        }
    }
}
