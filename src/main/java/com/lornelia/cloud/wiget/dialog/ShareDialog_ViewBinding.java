/*
 * Binds ShareDialog's annotated views and click methods with ButterKnife. The constructor looks up
 * each required view in source, which is the dialog window's decor view by default, stores it in
 * the dialog's field, and attaches a DebouncingOnClickListener that forwards to share, gameGroup,
 * copyLink, secretClick or sinaShare. Each clickable view is also kept here so unbind can remove
 * its listener. unbind clears the dialog's fields and listeners and may be called only once.
 */
package com.lornelia.cloud.wiget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class ShareDialog_ViewBinding implements Unbinder {
    private ShareDialog target;

    /**
     * Kept only so unbind can detach the click listeners.
     */
    private View viewWeixin;
    private View viewWeixinCircle;
    private View viewGameGroup;
    private View viewCopyLink;
    private View viewSecret;
    private View viewWeibo;
    private View viewQq;
    private View viewQqZone;

    @UiThread
    public ShareDialog_ViewBinding(ShareDialog target) {
        // getWindow() must already return a window, so the dialog has to be created before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareDialog_ViewBinding(final ShareDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from source; the description string names
        // the field and method for that error.
        view = Utils.findRequiredView(source, R.id.ll_weixin, "field 'mLlWeixin' and method 'share'");
        target.mLlWeixin = Utils.castView(view, R.id.ll_weixin, "field 'mLlWeixin'", LinearLayout.class);
        viewWeixin = view;
        // The debouncing listener filters rapid repeated clicks before calling the dialog method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_weixin_circle, "field 'mLlWeixinCircle' and method 'share'");
        target.mLlWeixinCircle = Utils.castView(view, R.id.ll_weixin_circle, "field 'mLlWeixinCircle'", LinearLayout.class);
        viewWeixinCircle = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_game_group, "field 'mTvGameGroup' and method 'gameGroup'");
        target.mTvGameGroup = Utils.castView(view, R.id.tv_game_group, "field 'mTvGameGroup'", TextView.class);
        viewGameGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gameGroup();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_copy_link, "field 'llCopyLink' and method 'copyLink'");
        target.llCopyLink = Utils.castView(view, R.id.ll_copy_link, "field 'llCopyLink'", LinearLayout.class);
        viewCopyLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.copyLink();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_secret, "field 'mLlSecret' and method 'secretClick'");
        target.mLlSecret = Utils.castView(view, R.id.ll_secret, "field 'mLlSecret'", LinearLayout.class);
        viewSecret = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.secretClick();
            }
        });

        // iv_secret has no click handler, so it is looked up and cast in one step.
        target.mIvSecret = Utils.findRequiredViewAsType(source, R.id.iv_secret, "field 'mIvSecret'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.ll_weibo, "field 'llWeiBo' and method 'sinaShare'");
        target.llWeiBo = Utils.castView(view, R.id.ll_weibo, "field 'llWeiBo'", LinearLayout.class);
        viewWeibo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sinaShare();
            }
        });

        // ll_qq and ll_qq_zone have no fields in the dialog; only their listeners are bound, and
        // share(View) tells the four entries apart by id.
        view = Utils.findRequiredView(source, R.id.ll_qq, "method 'share'");
        viewQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_qq_zone, "method 'share'");
        viewQqZone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareDialog target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlWeixin = null;
        target.mLlWeixinCircle = null;
        target.mTvGameGroup = null;
        target.llCopyLink = null;
        target.mLlSecret = null;
        target.mIvSecret = null;
        target.llWeiBo = null;

        // Removing the listeners stops these views from calling back into the dialog after
        // unbinding.
        viewWeixin.setOnClickListener(null);
        viewWeixin = null;

        viewWeixinCircle.setOnClickListener(null);
        viewWeixinCircle = null;

        viewGameGroup.setOnClickListener(null);
        viewGameGroup = null;

        viewCopyLink.setOnClickListener(null);
        viewCopyLink = null;

        viewSecret.setOnClickListener(null);
        viewSecret = null;

        viewWeibo.setOnClickListener(null);
        viewWeibo = null;


        viewQq.setOnClickListener(null);
        viewQq = null;
        viewQqZone.setOnClickListener(null);
        viewQqZone = null;
    }
}
