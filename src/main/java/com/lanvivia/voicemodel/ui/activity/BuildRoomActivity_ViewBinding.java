/*
 * Binds BuildRoomActivity's views and click handlers in the way ButterKnife bindings do. The
 * constructor looks up each view by id in the source view, assigns it to the activity's field and
 * wires three debounced click listeners, and unbind() undoes both. Taps on rl_all_game,
 * btn_build_room and rl_cover call allGame, build and selectPhoto.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.RoomNameEditText;

public class BuildRoomActivity_ViewBinding implements Unbinder {
  private BuildRoomActivity target;

  /**
   * The three clickable views are kept only so that unbind() can remove their listeners.
   */
  private View viewBuildRoom;

  private View viewCover;

  private View viewAllGame;

  @UiThread
  public BuildRoomActivity_ViewBinding(BuildRoomActivity target) {
    // Binds against the activity's decor view, so every view in its content is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuildRoomActivity_ViewBinding(final BuildRoomActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type.
    target.rl_default = Utils.findRequiredViewAsType(source, R.id.rl_default, "field 'rl_default'", RelativeLayout.class);
    target.iv_default_type = Utils.findRequiredViewAsType(source, R.id.iv_default_type, "field 'iv_default_type'", ImageView.class);
    target.iv_default_check = Utils.findRequiredViewAsType(source, R.id.iv_default_check, "field 'iv_default_check'", ImageView.class);
    target.iv_default = Utils.findRequiredViewAsType(source, R.id.iv_default, "field 'iv_default'", ImageView.class);
    target.tv_game_name = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tv_game_name'", TextView.class);
    // rl_all_game is both a bound field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.rl_all_game, "field 'rl_all_game' and method 'allGame'");
    target.rl_all_game = Utils.castView(view, R.id.rl_all_game, "field 'rl_all_game'", RelativeLayout.class);
    viewAllGame = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not call allGame
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.allGame();
      }
    });
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.et_room_name = Utils.findRequiredViewAsType(source, R.id.et_room_name, "field 'et_room_name'", RoomNameEditText.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_right_click = Utils.findRequiredViewAsType(source, R.id.tv_right_click, "field 'tv_right_click'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // btn_build_room and rl_cover have no field; they are looked up only to attach handlers.
    view = Utils.findRequiredView(source, R.id.btn_build_room, "method 'build'");
    viewBuildRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.build();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cover, "method 'selectPhoto'");
    viewCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuildRoomActivity target = this.target;
    // A second unbind() throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.rl_default = null;
    target.iv_default_type = null;
    target.iv_default_check = null;
    target.iv_default = null;
    target.tv_game_name = null;
    target.rl_all_game = null;
    target.iv_cover = null;
    target.et_room_name = null;
    target.iv_back = null;
    target.tv_right_click = null;
    target.tv_title = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    viewAllGame.setOnClickListener(null);
    viewAllGame = null;
    viewBuildRoom.setOnClickListener(null);
    viewBuildRoom = null;
    viewCover.setOnClickListener(null);
    viewCover = null;
  }
}
