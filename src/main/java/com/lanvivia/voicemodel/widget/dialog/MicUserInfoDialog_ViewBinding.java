/*
 * Fills MicUserInfoDialog's seven view fields from the given source view. Clicks on the follow
 * text, the mute row and the mic row go through debouncing listeners to onViewClicked, which tells
 * them apart by id. Each required lookup fails if its id is missing or the view has the wrong
 * type. unbind nulls the fields, detaches the three listeners and can run only once.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class MicUserInfoDialog_ViewBinding implements Unbinder {
  private MicUserInfoDialog target;

  /**
   * Kept separate from the target's fields so that unbind can still detach the listeners after
   * nulling those fields.
   */
  private View followView;
  private View muteView;
  private View micView;

  @UiThread
  public MicUserInfoDialog_ViewBinding(MicUserInfoDialog target) {
    // Searches the dialog's decor view, so binding must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicUserInfoDialog_ViewBinding(final MicUserInfoDialog target, View source) {
    this.target = target;

    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // Looked up once as a plain view and then cast, so one lookup serves both the field and the
    // click handler; the description names both uses for the missing-view error.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMute = Utils.findRequiredViewAsType(source, R.id.tv_mute, "field 'tvMute'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mute, "field 'llMute' and method 'onViewClicked'");
    target.llMute = Utils.castView(view, R.id.ll_mute, "field 'llMute'", LinearLayout.class);
    muteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mic, "field 'llMic' and method 'onViewClicked'");
    target.llMic = Utils.castView(view, R.id.ll_mic, "field 'llMic'", LinearLayout.class);
    micView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flAdmin = Utils.findRequiredViewAsType(source, R.id.fl_admin, "field 'flAdmin'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicUserInfoDialog target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvFollow = null;
    target.tvMute = null;
    target.llMute = null;
    target.llMic = null;
    target.flAdmin = null;

    // Removing the listeners stops clicks on these views from reaching the dialog after unbinding.
    followView.setOnClickListener(null);
    followView = null;
    muteView.setOnClickListener(null);
    muteView = null;
    micView.setOnClickListener(null);
    micView = null;
  }
}
