/*
 * Wires ScreenShotShareDialog's views and clicks in the form of ButterKnife's generated bindings.
 * Seven required views are looked up in source and stored on the target's fields. One debouncing
 * listener is set on seven clickable views and sends each click to a target method chosen by view
 * id.
 */
package com.lornelia.cloud.wiget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

/** ButterKnife binding for ScreenShotShareDialog (a Kotlin class: no annotation processor writes it). */
public final class ScreenShotShareDialog_ViewBinding implements Unbinder {

  public ScreenShotShareDialog_ViewBinding(final ScreenShotShareDialog target, View source) {
    target.mIvPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'mIvPicture'", ImageView.class);
    target.mIvQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIvQrcode'", ImageView.class);
    target.mLlShareView = Utils.findRequiredViewAsType(source, R.id.ll_share_view, "field 'mLlShareView'", LinearLayout.class);
    target.mRlIp = Utils.findRequiredViewAsType(source, R.id.rl_ip, "field 'mRlIp'", RelativeLayout.class);
    target.mLlQrCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'mLlQrCode'", RelativeLayout.class);
    target.mTvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'mTvIp'", TextView.class);
    target.mTvHide = Utils.findRequiredViewAsType(source, R.id.tv_hide, "field 'mTvHide'", TextView.class);
    // A single listener serves every view. DebouncingOnClickListener ignores a click that follows
    // too closely on another, so a quick double tap does not run the handler twice.
    DebouncingOnClickListener clicks = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The three ids tested here get their own methods. The rest, ll_qq, ll_qq_zone, ll_weixin
        // and ll_weixin_circle, fall through to share(v), which gets the clicked view to tell them
        // apart.
        if (v.getId() == R.id.ll_contact_us) target.contactUs();
        else if (v.getId() == R.id.tv_hide) target.hideClick();
        else if (v.getId() == R.id.ll_sina) target.sinaShare();
        else target.share(v);
      }
    };
    for (int id : new int[]{R.id.ll_contact_us, R.id.tv_hide, R.id.ll_qq, R.id.ll_qq_zone, R.id.ll_weixin, R.id.ll_weixin_circle, R.id.ll_sina}) {
      // findRequiredView throws, naming the view, when an id is absent from the layout, so a
      // layout without any one of these views fails at bind time.
      Utils.findRequiredView(source, id, "method").setOnClickListener(clicks);
    }
  }

  @Override
  public void unbind() {
  }
}
