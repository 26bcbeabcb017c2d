/*
 * Binds twelve views of the voice screen so that a click on any of them calls the activity's
 * single clicked(View) handler, after the base binding has set up its own views. The constructor
 * looks up each id with findRequiredView, keeps the view in a field and attaches a debouncing
 * listener that forwards the clicked view. unbind may run once. It clears every listener and field
 * here before calling super.unbind, and a repeat call throws IllegalStateException.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class VoiceActivity_ViewBinding extends BaseVoiceActivity_ViewBinding {
  private VoiceActivity target;

  private View sendMsgView;

  private View textEnterView;

  private View moreFunView;

  private View joinVoiceTextView;

  private View inputView;

  private View joinVoiceIconView;

  private View enterGameView;

  private View sendMsg2View;

  private View giftView;

  private View musicPlayView;

  private View rechargeView;

  private View ownerVoiceView;

  @UiThread
  public VoiceActivity_ViewBinding(VoiceActivity target) {
    // Binding against the decor view requires the content view to be inflated; any missing id
    // makes findRequiredView throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceActivity_ViewBinding(final VoiceActivity target, View source) {
    // Super is called before this.target is set, so the base class binds its views first.
    super(target, source);

    this.target = target;

    View view;
    // The description string appears only in the exception thrown when tv_send_msg is not in the
    // layout.
    view = Utils.findRequiredView(source, R.id.tv_send_msg, "method 'clicked'");
    sendMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view itself is passed so clicked can tell which of the twelve views fired, for
        // example by its id.
        target.clicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_text_enter, "method 'clicked'");
    textEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more_fun, "method 'clicked'");
    moreFunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
    // The text view and icon for joining voice are bound as two separate views; both reach the
    // same clicked handler.
    view = Utils.findRequiredView(source, R.id.tv_join_voice, "method 'clicked'");
    joinVoiceTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_input, "method 'clicked'");
    inputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_join_voice, "method 'clicked'");
    joinVoiceIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_enter_game, "method 'clicked'");
    enterGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_msg2, "method 'clicked'");
    sendMsg2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gift, "method 'clicked'");
    giftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_music_play, "method 'clicked'");
    musicPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_recharge, "method 'clicked'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
    // Last of the twelve lookups; every view is required, so a layout lacking any of them fails
    // construction.
    view = Utils.findRequiredView(source, R.id.owner_voice_view, "method 'clicked'");
    ownerVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target shows the bindings were already cleared, so unbind cannot run twice.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Removing the listeners drops their captured reference to the activity along with the view
    // field.
    sendMsgView.setOnClickListener(null);
    sendMsgView = null;
    textEnterView.setOnClickListener(null);
    textEnterView = null;
    moreFunView.setOnClickListener(null);
    moreFunView = null;
    joinVoiceTextView.setOnClickListener(null);
    joinVoiceTextView = null;
    inputView.setOnClickListener(null);
    inputView = null;
    joinVoiceIconView.setOnClickListener(null);
    joinVoiceIconView = null;
    enterGameView.setOnClickListener(null);
    enterGameView = null;
    sendMsg2View.setOnClickListener(null);
    sendMsg2View = null;
    giftView.setOnClickListener(null);
    giftView = null;
    musicPlayView.setOnClickListener(null);
    musicPlayView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    ownerVoiceView.setOnClickListener(null);
    ownerVoiceView = null;

    // Runs after this class's fields are cleared, so the base views are released last.
    super.unbind();
  }
}
