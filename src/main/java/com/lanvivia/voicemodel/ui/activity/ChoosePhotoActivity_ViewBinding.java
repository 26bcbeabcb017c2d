/*
 * Connects ChoosePhotoActivity's annotated fields to the views in its layout and wires clicks to
 * its handlers, then undoes all of it in unbind. The constructor looks up each id in the source
 * view, failing if one is missing, assigns the typed view to the activity's field, and keeps
 * clickable views so unbind can detach their listeners. Both the image and the has-photo button
 * call choosePhoto, and the upload button calls upload.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class ChoosePhotoActivity_ViewBinding implements Unbinder {
  private ChoosePhotoActivity target;

  private View viewChoosePhoto;

  private View viewUpload;

  private View viewHasPhoto;

  @UiThread
  public ChoosePhotoActivity_ViewBinding(ChoosePhotoActivity target) {
    // The one-argument form searches the whole window, so it only works after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoosePhotoActivity_ViewBinding(final ChoosePhotoActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method and is used in the error raised when the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.iv_choose_photo, "field 'iv_choose_photo' and method 'choosePhoto'");
    target.iv_choose_photo = Utils.castView(view, R.id.iv_choose_photo, "field 'iv_choose_photo'", ImageView.class);
    viewChoosePhoto = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap does not open
    // two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choosePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tv_upload' and method 'upload'");
    target.tv_upload = Utils.castView(view, R.id.tv_upload, "field 'tv_upload'", TextView.class);
    viewUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upload();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_has_photo, "field 'tv_has_photo' and method 'choosePhoto'");
    target.tv_has_photo = Utils.castView(view, R.id.tv_has_photo, "field 'tv_has_photo'", TextView.class);
    viewHasPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choosePhoto();
      }
    });
    // These three views have no click handler, so only the field is assigned.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right_click = Utils.findRequiredViewAsType(source, R.id.tv_right_click, "field 'tv_right_click'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePhotoActivity target = this.target;
    // Unbind may run only once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_choose_photo = null;
    target.tv_upload = null;
    target.tv_has_photo = null;
    target.iv_back = null;
    target.tv_title = null;
    target.tv_right_click = null;

    // Listeners are removed from the kept views so they no longer reach the activity.
    viewChoosePhoto.setOnClickListener(null);
    viewChoosePhoto = null;
    viewUpload.setOnClickListener(null);
    viewUpload = null;
    viewHasPhoto.setOnClickListener(null);
    viewHasPhoto = null;
  }
}
