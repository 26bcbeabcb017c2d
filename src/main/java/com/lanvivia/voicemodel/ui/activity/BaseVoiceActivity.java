/*
 * Shared base for the voice room screens. It holds the room layout's widgets, puts the window into
 * immersive fullscreen with the screen kept on, and manages the bottom system inset and the soft
 * keyboard around the comment bar. initPresenter reads the launch intent and schedules the
 * immersive flags. listenWindowInsets gives rl_root a bottom margin equal to the bottom inset
 * while no keyboard shows, and removes the margin when the inset drops to 0. dispatchTouchEvent
 * first checks touches to hide an open gift panel, then handles the send button and comment field
 * while the input bar shows. Subclasses supply the presenter type and the room, adapter, seat and
 * dialog callbacks.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.base.BasePresenter2;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.utils.GiftManger;
import com.lanvivia.voicemodel.utils.SystemUtil;
import com.lanvivia.voicemodel.widget.VoiceView;
import com.lanvivia.voicemodel.widget.dialog.FunDialog;
import com.lanvivia.voicemodel.widget.dialog.SeatOperationDialog;
import com.lanvivia.voicemodel.widget.dialog.listener.FunDialogListener;

public abstract class BaseVoiceActivity<T extends BasePresenter2> extends BaseActivity<T> implements VoiceContract.View,
    BaseQuickAdapter.OnItemClickListener,
    SeatOperationDialog.SeatOperationListener,
    FunDialogListener {
  /**
   * Three minutes in milliseconds: 3 × 60 × 1000 = 180000.
   */
  public static final int MAX_DURATION_MS = 3 * 60 * 1000;
  /**
   * Together with a non-zero bottomInset, this makes listenWindowInsets return without installing
   * a listener.
   */
  protected boolean insetsHandled; ///是否操作bottomInset
  public static int defaultMode = 1;
  /** 1 after a normal start, -1 when the system recreated the page (VoiceActivity closes it). */
  public static int launchState;

  @BindView(R.id.tv_room_name) TextView  tv_room_name;
  @BindView(R.id.tv_room_info) TextView  tv_room_info;
  @BindView(R.id.iv_audience_img1) ImageView  iv_audience_img1;
  @BindView(R.id.iv_audience_img2) ImageView  iv_audience_img2;
  @BindView(R.id.iv_audience_img3) ImageView  iv_audience_img3;
  @BindView(R.id.tv_audience_num) TextView  tv_audience_num;
  @BindView(R.id.iv_room_ower_icon) ImageView  iv_room_ower_icon;
  @BindView(R.id.tv_room_ower_name) TextView  tv_room_ower_name;
  @BindView(R.id.rc_voice_view) RecyclerView rc_voice_view;
  @BindView(R.id.rc_talk_data_view) RecyclerView rc_talk_data_view;
  @BindView(R.id.iv_text_enter) View iv_text_enter;
  @BindView(R.id.iv_more_fun) ImageView  iv_more_fun;
  @BindView(R.id.iv_shard_icon) ImageView  iv_shard_icon;
  @BindView(R.id.tv_enter_game) TextView tv_enter_game;
  @BindView(R.id.tv_join_voice) TextView  tv_join_voice;
  @BindView(R.id.rl_root) RelativeLayout rl_root;
  @BindView(R.id.fl_input) FrameLayout  fl_input;
  @BindView(R.id.et_comment) EditText et_comment;
  @BindView(R.id.tv_send_msg) TextView  tv_send_msg;
  @BindView(R.id.iv_back_ground) ImageView  iv_back_ground;
  @BindView(R.id.rl_operation_layout) View rl_operation_layout;
  /**
   * Bound to the platform content frame, not to a layout id, so it is the parent of the inflated
   * activity layout.
   */
  @BindView(android.R.id.content) ViewGroup viewGroup;
  @BindView(R.id.rl_user_list) View rlUserList;
  @BindView(R.id.iv_join_voice) ImageView  iv_join_voice;
  @BindView(R.id.owner_voice_view) VoiceView mVoiceView;
  @BindView(R.id.iv_mute) ImageView  iv_mute;
  @BindView(R.id.iv_gift) ImageView  ivGift;
  @BindView(R.id.iv_music_play) ImageView  iv_music_play;
  @BindView(R.id.iv_recharge) View mIvRecharge;
  @BindView(R.id.rl_music_play) LinearLayout rl_music_play;

  private Unbinder unbinder3;

  /**
   * The bottom system inset currently applied as rl_root's bottom margin; 0 means no margin is
   * applied.
   */
  protected int bottomInset = 0;
  protected FunDialog funDialog;
  protected Intent intent;
  protected Point screenSize;
  /**
   * The last non-zero inset taken by the insets listener. It keeps its value when bottomInset is
   * reset to 0.
   */
  int savedBottomInset = 0;

  @Override protected int getLayoutId() {
    return R.layout.activity_voice;
  }

  @Override protected void initPresenter() {
    super.initPresenter();
    intent = getIntent();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      final View decorView = getWindow().getDecorView();
      // The immersive flags are posted 500 ms later. new Handler() binds to the calling thread's
      // looper, so this must run on the UI thread.
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          // Hides the navigation bar and lets the layout extend under the system bars. The sticky
          // flag lets bars that were swiped in hide again by themselves.
          decorView.setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                  | View.SYSTEM_UI_FLAG_IMMERSIVE
                  | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                  | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          );
        }
      }, 500);
    }
    // Keeps the display on for as long as this window is visible.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  /**
   * Empty by default; subclasses may override it.
   */
  public void initData() {
  }

  /**
   * The room moves its input bar itself when the keyboard shows (VoiceActivity's soft input
   * listener), so the window is neither resized nor panned.
   */
  protected void initWindow() {
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
  }

  /**
   * Measures the full display size once. Below API 17 the point stays at 0,0, which
   * isKeyboardVisible treats as unknown.
   */
  protected void initScreenSize() {
    if (screenSize == null) {
      screenSize = new Point();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        getWindow().getWindowManager().getDefaultDisplay().getRealSize(screenSize);
      }
    }
  }

  /**
   * TextUtils.equals treats two nulls as equal, so a null userID matches when the current user's
   * id is also null.
   */
  protected boolean isCurrentUser(String userID) {
    return TextUtils.equals(ZegoDataCenter.ZEGO_USER.userID, userID);
  }

  public void listenWindowInsets () {
    // Skips registering again once insets are marked handled and a non-zero inset has been
    // applied.
    if (insetsHandled && bottomInset != 0) {
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
      activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
        @Override public WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
          if (windowInsets != null) {
            int insetsBottom = windowInsets.getSystemWindowInsetBottom();
            // Insets that arrive while the keyboard is up are passed through without touching the
            // margin.
            if (SystemUtil.isSoftShowing(activity, et_comment)) {
              return windowInsets;
            }
            // Only the first non-zero inset after a reset is applied. For example, a 126 px inset
            // sets bottomInset, savedBottomInset and rl_root's bottomMargin to 126, and later
            // non-zero values are ignored until the inset drops to 0.
            if (insetsBottom != 0 && bottomInset == 0) {
              bottomInset = insetsBottom;
              savedBottomInset = bottomInset;
              if (rl_root != null) {
                ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) rl_root.getLayoutParams();
                marginLayoutParams.bottomMargin = savedBottomInset;
                rl_root.setLayoutParams(marginLayoutParams);
              }
            }
            // When the inset goes to 0, the margin is cleared and bottomInset is reset, so the
            // next non-zero inset is applied again.
            if (insetsBottom == 0 && bottomInset != 0) {
              bottomInset = insetsBottom;
              if (rl_root != null) {
                ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) rl_root.getLayoutParams();
                marginLayoutParams.bottomMargin = 0;
                rl_root.setLayoutParams(marginLayoutParams);
              }
            }
          }
          return windowInsets;
        }
      });
    }
  }

  /**
   * Compares the visible frame's bottom edge with the display height. For example, on a 2340 px
   * display a rect.bottom of 1500 counts as the keyboard being shown. Returns false when the
   * screen size was never measured or is 0.
   */
  protected boolean isKeyboardVisible(Rect rect) {
    return screenSize != null && screenSize.y != 0 && rect.bottom != screenSize.y;
  }

  /**
   * Reuses one FunDialog per activity and sets the listener again before each show.
   */
  protected void showFunDialog() {
    if (funDialog == null) {
      funDialog = new FunDialog(this);
    }
    funDialog.setListener(this);
    funDialog.show();
  }

  /**
   * position is an index among the RecyclerView's attached child views, not an adapter position.
   * Returns null when no child exists at that index. The cast is unchecked, so a wrong T fails
   * where the caller assigns the result.
   */
  public <T extends View> T findChildView(int position, @IdRes int id) {
    View selectedView = rc_voice_view.getChildAt(position);
    if (selectedView == null) {
      return null;
    }
    return (T) selectedView.findViewById(id);
  }

  @Override public void close() {
    finish();
  }



  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override protected void onResume() {
    App.isInitZego();
    super.onResume();
  }

  @Override public boolean dispatchTouchEvent(MotionEvent event) {
    // While the gift panel shows, any touch above its top edge is consumed only to hide the panel
    // and reaches no other view.
    if (event.getY() < GiftManger.getInstance().getGiftViewTop() && GiftManger.getInstance().giftIsShow()){
      GiftManger.getInstance().hideGift();
      return true;
    }else if (fl_input != null && fl_input.getVisibility() == View.VISIBLE && event.getAction() == MotionEvent.ACTION_DOWN) {
      // A down on the send button clicks it directly and hides the keyboard. Returning true keeps
      // the rest of that gesture from reaching the button.
      if (isTouchInView(tv_send_msg, event)) {
        tv_send_msg.performClick();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv_send_msg.getWindowToken(), 0);
        return true;
      }
      if (isTouchInView(et_comment, event)) {
        // If the keyboard reports as shown, it is asked to show again with SHOW_FORCED; the touch
        // then goes on to the field as usual.
        if(SystemUtil.isSoftShowing(activity,et_comment)) {
          InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          imm2.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
        }
        return super.dispatchTouchEvent(event);
      } else {
        // A down anywhere else hides the keyboard, but the touch still continues to its target
        // below.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv_send_msg.getWindowToken(), 0);
      }
    }
    return super.dispatchTouchEvent(event);
  }

  @Override public void onContentChanged() {
    super.onContentChanged();
  }
}
