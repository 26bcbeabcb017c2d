/*
 * Binds the all-comments activity to its views. The constructor finds each required view by id and
 * stores it in the activity's fields. It gives the comment button and the back arrow debounced
 * listeners; both call onViewClicked with the tapped view, which branches on its id. unbind
 * reverses this once, nulling the fields and removing both listeners.
 */
package com.lornelia.cloud.app.serviceinfo.allcomments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.AllCommentsProgressLayout;

public class AllCommentsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which turns a second unbind into an IllegalStateException.
     */
    private AllCommentsActivity target;

    private View commentView;
    private View backView;

    @UiThread
    public AllCommentsActivity_ViewBinding(AllCommentsActivity target) {
        // For an activity, the window's decor view is the search root, so any id in its content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AllCommentsActivity_ViewBinding(AllCommentsActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvHumanNumber = Utils.findRequiredViewAsType(source, R.id.tv_human_number, "field 'tvHumanNumber'", TextView.class);
        target.cpFive = Utils.findRequiredViewAsType(source, R.id.cp_five, "field 'cpFive'", AllCommentsProgressLayout.class);
        target.cpFour = Utils.findRequiredViewAsType(source, R.id.cp_four, "field 'cpFour'", AllCommentsProgressLayout.class);
        target.cpThree = Utils.findRequiredViewAsType(source, R.id.cp_three, "field 'cpThree'", AllCommentsProgressLayout.class);
        target.cpTwo = Utils.findRequiredViewAsType(source, R.id.cp_two, "field 'cpTwo'", AllCommentsProgressLayout.class);
        target.cpOne = Utils.findRequiredViewAsType(source, R.id.cp_one, "field 'cpOne'", AllCommentsProgressLayout.class);
        // tv_comment is both a field and a click target, so it is looked up as a View, cast to
        // TextView and remembered for unbind. A missing view throws with the quoted description.
        View view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
        target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
        commentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
        target.llCommentsAll = Utils.findRequiredViewAsType(source, R.id.ll_comments_all, "field 'llCommentsAll'", LinearLayout.class);
        // The back arrow has no field, only a listener, so it is not cast.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AllCommentsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvScore = null;
        target.tvHumanNumber = null;
        target.cpFive = null;
        target.cpFour = null;
        target.cpThree = null;
        target.cpTwo = null;
        target.cpOne = null;
        target.tvComment = null;
        target.rvComment = null;
        target.llCommentsAll = null;

        // Removing the listeners drops the anonymous classes that hold the activity.
        commentView.setOnClickListener(null);
        commentView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
