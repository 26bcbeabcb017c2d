/*
 * Connects ShareGameThemeDialog to its views. It looks up the list, the four share items and the
 * copy-link item in a source view, and fills the three view fields the dialog declares. Clicks on
 * the share items go to share, and clicks on the copy item go to copyLink. Each clickable view is
 * kept so that unbind can remove its listener and clear the dialog's fields; unbind can run only
 * once.
 */
package com.lornelia.cloud.wiget.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class ShareGameThemeDialog_ViewBinding implements Unbinder {
  private ShareGameThemeDialog dialog;

  private View weixinView;

  private View weixinCircleView;

  private View qqView;

  private View qqZoneView;

  private View copyLinkView;

  @UiThread
  public ShareGameThemeDialog_ViewBinding(ShareGameThemeDialog dialog) {
    // By default the source is the decor view of the dialog's window, so the dialog's content must
    // be set before binding.
    this(dialog, dialog.getWindow().getDecorView());
  }

  @UiThread
  public ShareGameThemeDialog_ViewBinding(final ShareGameThemeDialog dialog, View source) {
    this.dialog = dialog;

    // Each required lookup throws when the id is absent or the view has the wrong type, so the
    // layout must contain every id used here.
    dialog.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_weixin, "field 'mLlWeixin' and method 'share'");
    dialog.mLlWeixin = Utils.castView(view, R.id.ll_weixin, "field 'mLlWeixin'", LinearLayout.class);
    weixinView = view;
    // The debouncing listener drops further clicks until its re-enable step has run on the main
    // thread, so one tap starts one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.share(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weixin_circle, "field 'mLlWeixinCircle' and method 'share'");
    dialog.mLlWeixinCircle = Utils.castView(view, R.id.ll_weixin_circle, "field 'mLlWeixinCircle'", LinearLayout.class);
    weixinCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.share(v);
      }
    });
    // The QQ items are wired only for clicks; the dialog has no fields for them.
    view = Utils.findRequiredView(source, R.id.ll_qq, "method 'share'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.share(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq_zone, "method 'share'");
    qqZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.share(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_copy_link, "method 'copyLink'");
    copyLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.copyLink();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareGameThemeDialog dialog = this.dialog;
    // A second unbind throws, because the first one clears the dialog reference.
    if (dialog == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.dialog = null;

    dialog.mRv = null;
    dialog.mLlWeixin = null;
    dialog.mLlWeixinCircle = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // into the dialog.
    weixinView.setOnClickListener(null);
    weixinView = null;
    weixinCircleView.setOnClickListener(null);
    weixinCircleView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    qqZoneView.setOnClickListener(null);
    qqZoneView = null;
    copyLinkView.setOnClickListener(null);
    copyLinkView = null;
  }
}
