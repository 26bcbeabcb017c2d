/*
 * Collapsed counterpart of the broadcast panel. It shows the label from BroadcastMessageHub and
 * has an open button that asks the FoldListener to unfold. It refreshes the label and subscribes
 * to the hub when attached, and unsubscribes when detached. For the same isUnfold value its
 * visibility is the opposite of BroadFloatWindow's.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

public class ClosedBroadFloatWindow extends RelativeLayout implements View.OnClickListener, MessageListener {
    private final Context context;

    private FoldListener listener;

    private boolean locked;

    private TextView contentView;

    /**
     * Consumes touches on the content text while unlocked, so they stop here. When locked it
     * returns false and touches pass on.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return !locked;
        }
    };

    public ClosedBroadFloatWindow(Context context) {
        this(context, null);
    }

    public ClosedBroadFloatWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_broadcast_closedfloatwindow, this, true);
        ImageView openView = findViewById(R.id.broadcast_open);
        contentView = findViewById(R.id.tv_broadcast_content);

        openView.setOnClickListener(this);
        contentView.setOnTouchListener(touchListener);
    }

    private void refreshContent() {
        if (contentView != null) {
            // The null check covers calls made before initViews has found the text view.
            contentView.setText(BroadcastMessageHub.getInstance().getLabel());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fills in the label before subscribing, so text is shown as soon as the view is attached.
        refreshContent();
        BroadcastMessageHub.getInstance().addListener(this);

    }

    @Override
    public void onReceive(DlLiveChatControlView.Message msg) {
    }


    @Override
    public void onClick(View v) {
        // A disabled window ignores the open button.
        if (!isEnabled()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.broadcast_open) {
            // The listener is optional here; with none set, the click does nothing.
            if (listener != null) {
                listener.onUnfold();
            }

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BroadcastMessageHub.getInstance().removeListener(this);
    }

    public void setIsLocked(boolean locked) {
        this.locked = locked;
    }

    public void setIsUnfold(boolean isUnfold) {
        // Shown only while the panel is folded.
        setVisibility(isUnfold ? GONE : VISIBLE);
    }

    public void setOnAddNewViewListener(FoldListener listener) {
        this.listener = listener;
    }

    public void setIsLongMoving(boolean locked) {
    }
}
