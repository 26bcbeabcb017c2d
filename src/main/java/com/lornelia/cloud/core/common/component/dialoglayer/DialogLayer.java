package com.lornelia.cloud.core.common.component.dialoglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * Base for dialog bodies. The id-based setters do nothing here; subclasses handle the ids they
 * own, and unknown ids are ignored.
 */
public abstract class DialogLayer extends LinearLayout {

    public DialogLayer(Context context) {
        super(context);
    }

    public DialogLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIntById(int resId, int value){

    }

    public void setTextById(int resId, String value){

    }

    public abstract void setNegativeBtnListener(OnClickListener listener);

    public abstract void setPositiveBtnListener(OnClickListener listener);
}
