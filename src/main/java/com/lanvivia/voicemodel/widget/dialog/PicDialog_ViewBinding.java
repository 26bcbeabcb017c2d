/*
 * Wires the take-photo, choose-from-album and cancel views of a PicDialog to takePic, selectPic
 * and cancel, and removes those listeners on unbind. The single-argument constructor searches the
 * dialog's decor view. The two-argument one searches whatever view it is given, as PicDialog's
 * constructor does with its inflated content.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class PicDialog_ViewBinding implements Unbinder {
  private PicDialog target;

  private View takePicView;

  private View selectPicView;

  private View cancelView;

  @UiThread
  public PicDialog_ViewBinding(PicDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicDialog_ViewBinding(final PicDialog target, View source) {
    this.target = target;

    View view;
    // A missing view fails here with an error naming the method it was meant to call. Each view
    // found is kept so unbind can clear it.
    view = Utils.findRequiredView(source, R.id.tv_take_pic, "method 'takePic'");
    takePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePic();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_pic, "method 'selectPic'");
    selectPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    takePicView.setOnClickListener(null);
    takePicView = null;
    selectPicView.setOnClickListener(null);
    selectPicView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
