package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Zoomable gallery image that remembers its scale and centre while the page is recycled, and
 * puts them back when it shows an image again.
 */
public class SaveStateSubsamplingScaleIamgeView extends SubsamplingScaleImageView {
    private ImageViewState savedState;

    public SaveStateSubsamplingScaleIamgeView(Context context) {
        super(context);
    }

    public SaveStateSubsamplingScaleIamgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        savedState = getState();
        return super.onSaveInstanceState();
    }

    @Override
    public void recycle() {
        captureState();
        super.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        captureState();
        super.onDetachedFromWindow();
    }

    private void captureState() {
        ImageViewState state = getState();
        if (state != null) {
            savedState = state;
        }
    }

    /**
     * Shows the image at the scale and centre saved last, if any.
     */
    public void setImageRestoringSavedState(ImageSource source) {
        setImage(source, savedState);
    }
}
