/*
 * Fills the activity's annotated view fields from a root view and attaches the submit click
 * handler, then clears all of them again in unbind. Every lookup is required, so a missing id or a
 * view of the wrong type stops binding with an error that names the field.
 */
package com.lornelia.cloud.app.about.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.MyRadioGroup;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    private View submitView;

    /**
     * Uses the window's decor view as the root, so the layout must already be set before this
     * runs.
     */
    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.mRgFeedbackType = Utils.findRequiredViewAsType(source, R.id.rg_feedback_type, "field 'mRgFeedbackType'", MyRadioGroup.class);
        target.mEtTextInfo = Utils.findRequiredViewAsType(source, R.id.et_text_info, "field 'mEtTextInfo'", EditText.class);
        target.mEtQqNum = Utils.findRequiredViewAsType(source, R.id.et_qq_num, "field 'mEtQqNum'", EditText.class);
        // The submit view is fetched once as a plain View so the same instance serves the field
        // cast and the listener, and it is kept in submitView so unbind can remove that listener.
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'submit'");
        target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
        submitView = view;
        // ButterKnife's debouncing listener drops further clicks that arrive before the first one
        // is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        target.mRvPicture = Utils.findRequiredViewAsType(source, R.id.rv_picture, "field 'mRvPicture'", RecyclerView.class);
        target.mTvCharNumber = Utils.findRequiredViewAsType(source, R.id.tv_char_number, "field 'mTvCharNumber'", TextView.class);
        target.mTvPicCount = Utils.findRequiredViewAsType(source, R.id.tv_pic_count, "field 'mTvPicCount'", TextView.class);
        target.mEtQqAuth = Utils.findRequiredViewAsType(source, R.id.et_qq_auth, "field 'mEtQqAuth'", EditText.class);
    }

    /**
     * target is nulled first, so a second call throws instead of clearing twice; the fields are
     * then nulled and the submit listener removed, so neither side keeps the other reachable.
     */
    @Override
    @CallSuper
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRgFeedbackType = null;
        target.mEtTextInfo = null;
        target.mEtQqNum = null;
        target.mTvSubmit = null;
        target.mRvPicture = null;
        target.mTvCharNumber = null;
        target.mTvPicCount = null;
        target.mEtQqAuth = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
