/*
 * Connects SettingActivity's @BindView fields and @OnClick methods to the inflated layout through
 * ButterKnife's Utils helpers. The constructor looks up each view by id and stores it in the
 * activity's field. For seven views it installs a DebouncingOnClickListener that calls the
 * matching handler, and keeps those views in private fields so unbind can detach their listeners.
 * unbind nulls every bound field and every kept view, and a second call throws. A view missing
 * from the layout or of the wrong type makes the lookup throw, with the description string naming
 * the field or method in the message.
 */
package com.lornelia.cloud.app.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.SimpleItemView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private SettingActivity target;

  /**
   * Views that received click listeners, kept only so unbind can remove those listeners.
   */
  private View viewAvoidPasswordToPay;

  private View viewAccountSafe;

  private View viewProductProcess;

  private View viewAboutUs;

  private View viewPermissionManage;

  private View viewTeenagerMode;

  private View viewLogout;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set, otherwise
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Plain field bindings: each lookup also checks the type, so for example
    // settingAct_target_view must be a LinearLayout.
    target.mTargetView = Utils.findRequiredViewAsType(source, R.id.settingAct_target_view, "field 'mTargetView'", LinearLayout.class);
    target.mRegularShutdown = Utils.findRequiredViewAsType(source, R.id.settingAct_regular_shutdown, "field 'mRegularShutdown'", SimpleItemView.class);
    target.mCbRootSwitch = Utils.findRequiredViewAsType(source, R.id.settingAct_root_switch_checkBox, "field 'mCbRootSwitch'", CheckBox.class);
    target.mDistrictService = Utils.findRequiredViewAsType(source, R.id.settingAct_district_service, "field 'mDistrictService'", SimpleItemView.class);
    target.mCbSelectionSwitch = Utils.findRequiredViewAsType(source, R.id.settingAct_intelligent_selection_checkBox, "field 'mCbSelectionSwitch'", CheckBox.class);
    target.mRootSwitchLayout = Utils.findRequiredViewAsType(source, R.id.settingAct_root_switch, "field 'mRootSwitchLayout'", LinearLayout.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_hint_layout, "field 'mRootLayout'", LinearLayout.class);
    target.mHowToRoot = Utils.findRequiredViewAsType(source, R.id.settingAct_howToRoot, "field 'mHowToRoot'", TextView.class);
    target.mDiyVkeyboard = Utils.findRequiredViewAsType(source, R.id.settingAct_diy_vkeyboard, "field 'mDiyVkeyboard'", SimpleItemView.class);
    target.mExpandMall = Utils.findRequiredViewAsType(source, R.id.settingAct_expand_mall, "field 'mExpandMall'", SimpleItemView.class);
    // For a view with both a field and a handler, the view is found once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.siv_account_safe, "field 'mSivAccountSafe' and method 'enterAccountSafeAct'");
    target.mSivAccountSafe = Utils.castView(view, R.id.siv_account_safe, "field 'mSivAccountSafe'", SimpleItemView.class);
    viewAccountSafe = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the main thread has
    // moved past the first one, in addition to the activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterAccountSafeAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_avoid_password_to_pay, "field 'mSivAvoidPasswordToPay' and method 'enterAvoidPasswordToPayAct'");
    target.mSivAvoidPasswordToPay = Utils.castView(view, R.id.siv_avoid_password_to_pay, "field 'mSivAvoidPasswordToPay'", SimpleItemView.class);
    viewAvoidPasswordToPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterAvoidPasswordToPayAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_product_process, "field 'mSivProductProcess' and method 'enterProductProcessWeb'");
    target.mSivProductProcess = Utils.castView(view, R.id.siv_product_process, "field 'mSivProductProcess'", SimpleItemView.class);
    viewProductProcess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterProductProcessWeb();
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_about_us, "field 'mSivAboutUs' and method 'enterAboutUsAct'");
    target.mSivAboutUs = Utils.castView(view, R.id.siv_about_us, "field 'mSivAboutUs'", SimpleItemView.class);
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterAboutUsAct();
      }
    });
    target.mNotificationManager = Utils.findRequiredViewAsType(source, R.id.settingAct_notification_manager, "field 'mNotificationManager'", SimpleItemView.class);
    target.mClearCache = Utils.findRequiredViewAsType(source, R.id.siv_clearcache, "field 'mClearCache'", SimpleItemView.class);
    target.mGameSave = Utils.findRequiredViewAsType(source, R.id.settingAct_game_save, "field 'mGameSave'", SimpleItemView.class);
    // These three rows have handlers but no field, so they are found without a cast and kept only
    // for unbind.
    view = Utils.findRequiredView(source, R.id.siv_permission_manage, "method 'enterPermissionManageAct'");
    viewPermissionManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterPermissionManageAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_teenager_mode, "method 'enterTeenagerModeWeb'");
    viewTeenagerMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterTeenagerModeWeb();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'logout'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  /**
   * Must be called only once; a second call finds target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views.
    target.mTargetView = null;
    target.mRegularShutdown = null;
    target.mCbRootSwitch = null;
    target.mDistrictService = null;
    target.mCbSelectionSwitch = null;
    target.mRootSwitchLayout = null;
    target.mRootLayout = null;
    target.mHowToRoot = null;
    target.mDiyVkeyboard = null;
    target.mExpandMall = null;
    target.mSivAccountSafe = null;
    target.mSivAvoidPasswordToPay = null;
    target.mSivProductProcess = null;
    target.mSivAboutUs = null;
    target.mNotificationManager = null;
    target.mClearCache = null;
    target.mGameSave = null;

    // Listeners are removed before the references are dropped, so a late click cannot call into
    // the released activity.
    viewAccountSafe.setOnClickListener(null);
    viewAccountSafe = null;
    viewAvoidPasswordToPay.setOnClickListener(null);
    viewAvoidPasswordToPay = null;
    viewProductProcess.setOnClickListener(null);
    viewProductProcess = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewPermissionManage.setOnClickListener(null);
    viewPermissionManage = null;
    viewTeenagerMode.setOnClickListener(null);
    viewTeenagerMode = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
