/*
 * Binds the activity_wallet layout to typed fields. inflate builds the view tree and hands its
 * root to bind. bind looks up each required child by id, in a fixed order, and throws an exception
 * naming the first id it cannot find. A binding only exists after every lookup has succeeded, so
 * every public field holds a non-null view found under the root, and getRoot returns that root as
 * a LinearLayout.
 */
package com.lornelia.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.lornelia.cloud.wiget.view.SimpleItemView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityWalletBinding implements ViewBinding {
  /**
   * This is the same view that was passed to bind, cast to LinearLayout. It is reachable only
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the first lookup in bind. If several views are missing, the error names this one's id.
   */
  @NonNull
  public final ImageView ivArrowCloudBean;

  @NonNull
  public final LinearLayout llCloudBean;

  @NonNull
  public final LinearLayout llMonthCard;

  @NonNull
  public final LinearLayout llSpeedCard;

  @NonNull
  public final LinearLayout llTestControler;

  /**
   * Typed as the SmartRefreshLayout library class. If the view with this id has another class, the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlMonthCard;

  @NonNull
  public final RelativeLayout rlSpeedCard;

  @NonNull
  public final RelativeLayout rlYd;

  /**
   * SimpleItemView and DLTitleBar fields work the same way as the platform view fields: bind
   * checks only the id, and the assignment checks the class.
   */
  @NonNull
  public final SimpleItemView sivConsumptionRecord;

  @NonNull
  public final SimpleItemView sivCoupon;

  @NonNull
  public final SimpleItemView sivRedeemCode;

  @NonNull
  public final DLTitleBar titleBar;

  @NonNull
  public final TextView tvChargeCloudBeanNum;

  @NonNull
  public final TextView tvCheckTimer;

  @NonNull
  public final TextView tvCheckYundou;

  @NonNull
  public final TextView tvCloudBeanCharge;

  @NonNull
  public final TextView tvCloudBeanNum;

  @NonNull
  public final TextView tvDurationCharge;

  @NonNull
  public final TextView tvDurationTime;

  @NonNull
  public final TextView tvMonthCardCharge;

  @NonNull
  public final TextView tvMonthCardDate;

  @NonNull
  public final TextView tvMonthCardEnd;

  @NonNull
  public final TextView tvPresentCloudBeanNum;

  @NonNull
  public final TextView tvPrivilege;

  @NonNull
  public final TextView tvSc;

  @NonNull
  public final TextView tvSpeedCardCharge;

  @NonNull
  public final TextView tvSpeedCardDate;

  @NonNull
  public final TextView tvSpeedCardEnd;

  @NonNull
  public final TextView tvTestControlerNum;

  @NonNull
  public final TextView tvYd;

  /**
   * Typed as plain View, so any view class with this id passes. It is the last lookup in bind.
   */
  @NonNull
  public final View viewTestLine;

  /**
   * Private, so bind is the only way to get a binding, and it calls this constructor only after
   * all lookups succeed.
   */
  private ActivityWalletBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrowCloudBean,
      @NonNull LinearLayout llCloudBean, @NonNull LinearLayout llMonthCard,
      @NonNull LinearLayout llSpeedCard, @NonNull LinearLayout llTestControler,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RelativeLayout rlMonthCard,
      @NonNull RelativeLayout rlSpeedCard, @NonNull RelativeLayout rlYd,
      @NonNull SimpleItemView sivConsumptionRecord, @NonNull SimpleItemView sivCoupon,
      @NonNull SimpleItemView sivRedeemCode, @NonNull DLTitleBar titleBar,
      @NonNull TextView tvChargeCloudBeanNum, @NonNull TextView tvCheckTimer,
      @NonNull TextView tvCheckYundou, @NonNull TextView tvCloudBeanCharge,
      @NonNull TextView tvCloudBeanNum, @NonNull TextView tvDurationCharge,
      @NonNull TextView tvDurationTime, @NonNull TextView tvMonthCardCharge,
      @NonNull TextView tvMonthCardDate, @NonNull TextView tvMonthCardEnd,
      @NonNull TextView tvPresentCloudBeanNum, @NonNull TextView tvPrivilege, @NonNull TextView tvSc,
      @NonNull TextView tvSpeedCardCharge, @NonNull TextView tvSpeedCardDate,
      @NonNull TextView tvSpeedCardEnd, @NonNull TextView tvTestControlerNum,
      @NonNull TextView tvYd, @NonNull View viewTestLine) {
    this.rootView = rootView;
    this.ivArrowCloudBean = ivArrowCloudBean;
    this.llCloudBean = llCloudBean;
    this.llMonthCard = llMonthCard;
    this.llSpeedCard = llSpeedCard;
    this.llTestControler = llTestControler;
    this.refreshLayout = refreshLayout;
    this.rlMonthCard = rlMonthCard;
    this.rlSpeedCard = rlSpeedCard;
    this.rlYd = rlYd;
    this.sivConsumptionRecord = sivConsumptionRecord;
    this.sivCoupon = sivCoupon;
    this.sivRedeemCode = sivRedeemCode;
    this.titleBar = titleBar;
    this.tvChargeCloudBeanNum = tvChargeCloudBeanNum;
    this.tvCheckTimer = tvCheckTimer;
    this.tvCheckYundou = tvCheckYundou;
    this.tvCloudBeanCharge = tvCloudBeanCharge;
    this.tvCloudBeanNum = tvCloudBeanNum;
    this.tvDurationCharge = tvDurationCharge;
    this.tvDurationTime = tvDurationTime;
    this.tvMonthCardCharge = tvMonthCardCharge;
    this.tvMonthCardDate = tvMonthCardDate;
    this.tvMonthCardEnd = tvMonthCardEnd;
    this.tvPresentCloudBeanNum = tvPresentCloudBeanNum;
    this.tvPrivilege = tvPrivilege;
    this.tvSc = tvSc;
    this.tvSpeedCardCharge = tvSpeedCardCharge;
    this.tvSpeedCardDate = tvSpeedCardDate;
    this.tvSpeedCardEnd = tvSpeedCardEnd;
    this.tvTestControlerNum = tvTestControlerNum;
    this.tvYd = tvYd;
    this.viewTestLine = viewTestLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Meets the ViewBinding contract with the narrower LinearLayout return type, so callers get
    // the layout type without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false. A non-null parent still supplies layout parameters for the root, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_wallet, parent, false);
    if (attachToParent) {
      // A parent must be given when attachToParent is true; with a null parent this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    // Inflated and externally supplied views go through the same bind checks.
    return bind(root);
  }

  @NonNull
  public static ActivityWalletBinding bind(@NonNull View rootView) {
    // Set just before each lookup. When a lookup fails, it still holds the failing id for the
    // error message after the block.
    int id;
    // Any failed lookup breaks out of this labeled block and skips construction. Only the code
    // after the block, which throws, remains.
    missingId: {
      id = R.id.iv_arrow_cloud_bean;
      // findChildViewById searches the views under rootView for the id. The generic return type is
      // checked against the declared type at this assignment.
      ImageView ivArrowCloudBean = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowCloudBean == null) {
        break missingId;
      }

      id = R.id.ll_cloud_bean;
      LinearLayout llCloudBean = ViewBindings.findChildViewById(rootView, id);
      if (llCloudBean == null) {
        break missingId;
      }

      id = R.id.ll_month_card;
      LinearLayout llMonthCard = ViewBindings.findChildViewById(rootView, id);
      if (llMonthCard == null) {
        break missingId;
      }

      id = R.id.ll_speed_card;
      LinearLayout llSpeedCard = ViewBindings.findChildViewById(rootView, id);
      if (llSpeedCard == null) {
        break missingId;
      }

      id = R.id.ll_test_controler;
      LinearLayout llTestControler = ViewBindings.findChildViewById(rootView, id);
      if (llTestControler == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // The lookups run in the same order as the fields are declared. Reordering them changes
      // which id the error names when several are missing.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_month_card;
      RelativeLayout rlMonthCard = ViewBindings.findChildViewById(rootView, id);
      if (rlMonthCard == null) {
        break missingId;
      }

      id = R.id.rl_speed_card;
      RelativeLayout rlSpeedCard = ViewBindings.findChildViewById(rootView, id);
      if (rlSpeedCard == null) {
        break missingId;
      }

      id = R.id.rl_yd;
      RelativeLayout rlYd = ViewBindings.findChildViewById(rootView, id);
      if (rlYd == null) {
        break missingId;
      }

      id = R.id.siv_consumption_record;
      SimpleItemView sivConsumptionRecord = ViewBindings.findChildViewById(rootView, id);
      if (sivConsumptionRecord == null) {
        break missingId;
      }

      id = R.id.siv_coupon;
      SimpleItemView sivCoupon = ViewBindings.findChildViewById(rootView, id);
      if (sivCoupon == null) {
        break missingId;
      }

      id = R.id.siv_redeem_code;
      SimpleItemView sivRedeemCode = ViewBindings.findChildViewById(rootView, id);
      if (sivRedeemCode == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Every lookup is required. There is no optional field that may stay null, so removing any
      // of these ids from the layout makes bind throw.
      DLTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_charge_cloud_bean_num;
      TextView tvChargeCloudBeanNum = ViewBindings.findChildViewById(rootView, id);
      if (tvChargeCloudBeanNum == null) {
        break missingId;
      }

      id = R.id.tv_check_timer;
      TextView tvCheckTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckTimer == null) {
        break missingId;
      }

      id = R.id.tv_check_yundou;
      TextView tvCheckYundou = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckYundou == null) {
        break missingId;
      }

      id = R.id.tv_cloud_bean_charge;
      TextView tvCloudBeanCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudBeanCharge == null) {
        break missingId;
      }

      id = R.id.tv_cloud_bean_num;
      TextView tvCloudBeanNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudBeanNum == null) {
        break missingId;
      }

      id = R.id.tv_duration_charge;
      TextView tvDurationCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationCharge == null) {
        break missingId;
      }

      id = R.id.tv_duration_time;
      TextView tvDurationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationTime == null) {
        break missingId;
      }

      id = R.id.tv_month_card_charge;
      TextView tvMonthCardCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthCardCharge == null) {
        break missingId;
      }

      id = R.id.tv_month_card_date;
      TextView tvMonthCardDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthCardDate == null) {
        break missingId;
      }

      id = R.id.tv_month_card_end;
      TextView tvMonthCardEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthCardEnd == null) {
        break missingId;
      }

      id = R.id.tv_present_cloud_bean_num;
      TextView tvPresentCloudBeanNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPresentCloudBeanNum == null) {
        break missingId;
      }

      id = R.id.tv_privilege;
      TextView tvPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivilege == null) {
        break missingId;
      }

      id = R.id.tv_sc;
      TextView tvSc = ViewBindings.findChildViewById(rootView, id);
      if (tvSc == null) {
        break missingId;
      }

      id = R.id.tv_speed_card_charge;
      TextView tvSpeedCardCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedCardCharge == null) {
        break missingId;
      }

      id = R.id.tv_speed_card_date;
      TextView tvSpeedCardDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedCardDate == null) {
        break missingId;
      }

      id = R.id.tv_speed_card_end;
      TextView tvSpeedCardEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedCardEnd == null) {
        break missingId;
      }

      id = R.id.tv_test_controler_num;
      TextView tvTestControlerNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTestControlerNum == null) {
        break missingId;
      }

      id = R.id.tv_yd;
      TextView tvYd = ViewBindings.findChildViewById(rootView, id);
      if (tvYd == null) {
        break missingId;
      }

      id = R.id.view_test_line;
      // This is the last of the 32 required lookups.
      View viewTestLine = ViewBindings.findChildViewById(rootView, id);
      if (viewTestLine == null) {
        break missingId;
      }

      // Reached only when all 32 lookups returned non-null. rootView must itself be a
      // LinearLayout, or this cast throws a ClassCastException.
      return new ActivityWalletBinding((LinearLayout) rootView, ivArrowCloudBean, llCloudBean,
          llMonthCard, llSpeedCard, llTestControler, refreshLayout, rlMonthCard, rlSpeedCard, rlYd,
          sivConsumptionRecord, sivCoupon, sivRedeemCode, titleBar, tvChargeCloudBeanNum,
          tvCheckTimer, tvCheckYundou, tvCloudBeanCharge, tvCloudBeanNum, tvDurationCharge,
          tvDurationTime, tvMonthCardCharge, tvMonthCardDate, tvMonthCardEnd, tvPresentCloudBeanNum,
          tvPrivilege, tvSc, tvSpeedCardCharge, tvSpeedCardDate, tvSpeedCardEnd, tvTestControlerNum,
          tvYd, viewTestLine);
    }
    // Resources.getResourceName turns the numeric id into its package:type/entry name, so the
    // message shows a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws at bind time, so a layout missing a view fails as soon as the screen is inflated.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
