/*
 * Video view whose measured size is the size the parent offers, not one fitted to the video's
 * aspect ratio. The key and prepared-listener overrides only pass through to VideoView.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class CustomVideoView extends android.widget.VideoView {
    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED, so
        // the surface takes the full offered area.
        int width = getDefaultSize(0,widthMeasureSpec);
        int heigth=getDefaultSize(0,heightMeasureSpec);
        setMeasuredDimension(width,heigth);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(l);
    }
}
