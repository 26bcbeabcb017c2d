/*
 * Connects a BaseMusicPlayerActivity's view fields to the views under a root view, hooks up two
 * click handlers, and undoes all of it on unbind. The constructor finds each id under the source
 * view, casts the view to the field's declared type and stores it on the target. Utils' required
 * lookups throw if an id is missing or the view has the wrong type, and the quoted field
 * description goes into the message. The tv_right_click and iv_music_mode views are also kept in
 * this object so that unbind can detach their listeners. unbind may run only once; a second call
 * throws.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class BaseMusicPlayerActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private BaseMusicPlayerActivity target;

  /**
   * The same view as target.tv_right_click, held here so unbind can still clear its listener after
   * the target's field has been nulled.
   */
  private View rightClickView;

  private View switchModeView;

  @UiThread
  public BaseMusicPlayerActivity_ViewBinding(BaseMusicPlayerActivity target) {
    // Uses the window's decor view as the lookup root, so every id must exist somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseMusicPlayerActivity_ViewBinding(final BaseMusicPlayerActivity target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    View view;
    // Does a plain lookup and then a cast, not findRequiredViewAsType, because the raw View is
    // also needed for the listener and for rightClickView.
    view = Utils.findRequiredView(source, R.id.tv_right_click, "field 'tv_right_click' and method 'rightClick'");
    target.tv_right_click = Utils.castView(view, R.id.tv_right_click, "field 'tv_right_click'", TextView.class);
    rightClickView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables them, so a
    // quick double tap calls rightClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.rightClick();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_music_title =
        Utils.findRequiredViewAsType(source, R.id.tv_music_title, "field 'tv_music_title'", TextView.class);
    target.rc_music_list =
        Utils.findRequiredViewAsType(source, R.id.rc_music_list, "field 'rc_music_list'", RecyclerView.class);
    target.rl_empty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rl_empty'", RelativeLayout.class);
    target.btn_empty = Utils.findRequiredViewAsType(source, R.id.btn_empty, "field 'btn_empty'", Button.class);
    target.tv_music_name =
        Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tv_music_name'", TextView.class);
    // Same pattern as tv_right_click: the view is stored for unbind and feeds switchMode through a
    // debounced listener.
    view = Utils.findRequiredView(source, R.id.iv_music_mode, "field 'iv_music_mode' and method 'switchMode'");
    target.iv_music_mode = Utils.castView(view, R.id.iv_music_mode, "field 'iv_music_mode'", ImageView.class);
    switchModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.switchMode();
      }
    });
    target.iv_music_sound =
        Utils.findRequiredViewAsType(source, R.id.iv_music_sound, "field 'iv_music_sound'", ImageView.class);
    target.iv_music_next =
        Utils.findRequiredViewAsType(source, R.id.iv_music_next, "field 'iv_music_next'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.iv_music_previous =
        Utils.findRequiredViewAsType(source, R.id.iv_music_previous, "field 'iv_music_previous'", ImageView.class);
    target.pb_volume = Utils.findRequiredViewAsType(source, R.id.pb_volume, "field 'pb_volume'", SeekBar.class);
  }

  /**
   * Throws IllegalStateException on a second call, because the first call nulls target.
   */
  @Override @CallSuper public void unbind() {
    BaseMusicPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_right_click = null;
    target.tv_title = null;
    target.tv_music_title = null;
    target.rc_music_list = null;
    target.rl_empty = null;
    target.btn_empty = null;
    target.tv_music_name = null;
    target.iv_music_mode = null;
    target.iv_music_sound = null;
    target.iv_music_next = null;
    target.iv_play = null;
    target.iv_music_previous = null;
    target.pb_volume = null;

    // The two views are still referenced here after the target fields are cleared. Removing their
    // listeners drops the anonymous listeners that capture target.
    rightClickView.setOnClickListener(null);
    rightClickView = null;
    switchModeView.setOnClickListener(null);
    switchModeView = null;
  }
}
