/*
 * Wires click handlers on six views of a music player screen to the activity's no-argument
 * methods, on top of the views the base binding class handles. The constructor finds each view by
 * id, keeps it in a field and gives it a Butter Knife DebouncingOnClickListener that calls one
 * target method. unbind reverses this once: it clears this class's listeners and fields, then
 * hands off to super.unbind. A second unbind throws IllegalStateException.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class MusicPlayerActivity_ViewBinding extends BaseMusicPlayerActivity_ViewBinding {
  private MusicPlayerActivity target;

  private View backView;

  private View emptyButtonView;

  private View musicNextView;

  private View musicPreviousView;

  private View playView;

  private View musicSoundView;

  @UiThread
  public MusicPlayerActivity_ViewBinding(MusicPlayerActivity target) {
    // Searches the whole window's decor view, so the activity's layout must already be set;
    // findRequiredView throws if an id is absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicPlayerActivity_ViewBinding(final MusicPlayerActivity target, View source) {
    // The base binding runs first, so its views are bound before any listener here is set.
    super(target, source);

    this.target = target;

    View view;
    // The quoted text is only used in Butter Knife's error message when R.id.iv_back is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_empty, "method 'addLocalMusic'");
    emptyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addLocalMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_music_next, "method 'musicNext'");
    musicNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.musicNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_music_previous, "method 'musicPrevious'");
    musicPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.musicPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "method 'btnPlay'");
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_music_sound, "method 'volume'");
    musicSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.volume();
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag: null means unbind has already run.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Each listener captures the activity, so clearing them stops the views from keeping it
    // reachable after unbind.
    backView.setOnClickListener(null);
    backView = null;
    emptyButtonView.setOnClickListener(null);
    emptyButtonView = null;
    musicNextView.setOnClickListener(null);
    musicNextView = null;
    musicPreviousView.setOnClickListener(null);
    musicPreviousView = null;
    playView.setOnClickListener(null);
    playView = null;
    musicSoundView.setOnClickListener(null);
    musicSoundView = null;

    // Called last, after this class has released its own views.
    super.unbind();
  }
}
