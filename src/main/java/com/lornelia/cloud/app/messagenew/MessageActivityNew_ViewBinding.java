package com.lornelia.cloud.app.messagenew;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalong.tablayoutindicator.MagicIndicator;
import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.CustomScrollViewPager;

/**
 * Binds the checkbox, indicator, pager and message_type array, and routes checkbox clicks to
 * readAllClicked.
 */
public class MessageActivityNew_ViewBinding implements Unbinder {
  private MessageActivityNew target;

  private View signReadView;

  @UiThread
  public MessageActivityNew_ViewBinding(MessageActivityNew target) {
    // With no source view given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivityNew_ViewBinding(final MessageActivityNew target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cb_sign_read, "field 'cbSignReaded' and method 'readAllClicked'");
    target.cbSignReaded = Utils.castView(view, R.id.cb_sign_read, "field 'cbSignReaded'", CheckBox.class);
    // Kept so unbind can detach the click listener.
    signReadView = view;
    // ButterKnife's debouncing listener drops clicks in quick succession, which limits repeated
    // mark-all-read requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.readAllClicked();
      }
    });
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.vpMessage = Utils.findRequiredViewAsType(source, R.id.vp_message, "field 'vpMessage'", CustomScrollViewPager.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // The array comes from resources, not a view, so unbind leaves it in place.
    target.mMessageTypes = res.getStringArray(R.array.message_type);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivityNew target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSignReaded = null;
    target.magicIndicator = null;
    target.vpMessage = null;

    signReadView.setOnClickListener(null);
    signReadView = null;
  }
}
