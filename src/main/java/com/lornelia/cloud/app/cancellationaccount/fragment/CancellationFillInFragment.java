/*
 * Collects the account-cancellation form (phone, usual game, device type, network type, city) and
 * sends it to the presenter as a seven-key map. Clicks on the option rows toggle the chosen values
 * and their check icons. The city dialog's names are mapped to an area id using the list the
 * presenter returns. The submit button either sends at once with an empty order_img or, while the
 * recharge row is visible, leaves sending to showCities, which joins the list it receives into
 * order_img. After a successful submit it stores the returned id, switches the navigator to index
 * 2 and puts that fragment into its submitted state.
 */
package com.lornelia.cloud.app.cancellationaccount.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.cancellationaccount.PayExampleActivity;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationSubmitBean;
import com.lornelia.cloud.app.cancellationaccount.bean.CityBean;
import com.lornelia.cloud.app.cancellationaccount.presenter.CancellationPresenter;
import com.lornelia.cloud.components.FragmentSwitcher;
import com.lornelia.cloud.core.base.RootFragment;
import com.lornelia.cloud.util.ClickThrottle;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.CustomerServiceHelper;
import com.lornelia.cloud.util.ToastUtil2;
import com.lornelia.cloud.wiget.dialog.CitySelectedDialog;
import com.lornelia.cloud.wiget.view.CancellationProcessLayout;
import com.lornelia.cloud.wiget.view.DlGeneralInputLayout;
import com.lornelia.dlbaselib.util.ScreenUtil;

import app.cancellation.CancellationSubmitContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填写注销信息
 */
public class CancellationFillInFragment extends RootFragment<CancellationPresenter> implements CancellationSubmitContract.CancellationSubmitView {
    @BindView(R.id.cpl_progress)
    CancellationProcessLayout cplProgress;
    @BindView(R.id.dl_input_phone_layout)
    DlGeneralInputLayout dlInputPhoneLayout;
    @BindView(R.id.dl_input_game_layout)
    DlGeneralInputLayout dlInputGameLayout;
    @BindView(R.id.rv_picture)
    RecyclerView rvPicture;
    @BindView(R.id.tv_submit_application)
    TextView tvSubmit;
    @BindView(R.id.tv_dd)
    TextView tvDd;
    @BindView(R.id.tv_choose_phone)
    TextView tvChoosePhone;
    @BindView(R.id.tv_choose_computer)
    TextView tvChooseComputer;
    @BindView(R.id.tv_choose_wifi)
    TextView tvChooseWifi;
    @BindView(R.id.tv_choose_net)
    TextView tvChooseNet;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.rl_recharge_info)
    RelativeLayout rlRechargeInfo;
    @BindView(R.id.view_line)
    View vLine;
    /**
     * Must be set through setNavigator before a submit result arrives, because showSubmitResult
     * uses it with no null check.
     */
    private FragmentSwitcher navigator;
    /**
     * Status of an earlier application, copied in by onApplicationLoaded; stays 0 if nothing was
     * loaded.
     */
    private int status;
    /**
     * Sent as "id"; stays empty unless a loaded application had a nonzero id.
     */
    private String applicationId = "";
    /**
     * These three strings are sent as they are; areaId stays "0" until a city from the dialog
     * matches an entry in cities.
     */
    private String deviceType = "1";//1手机 2电脑
    private String networkType = "1";//1无线 2有线
    private String areaId = "0";
    /**
     * Mirrors the last showLoading flag and decides which path the submit button takes.
     */
    private boolean rechargeVisible;
    /**
     * Empty until the presenter returns city data, so a city picked before that leaves areaId
     * unchanged.
     */
    private List<CityBean.ListBean> cities = new ArrayList<>();

    @Override
    public int getLayoutById() {
        return R.layout.fragment_cancellation_fill_in;
    }

    /**
     * Every value is sent as a string, and the map is built fresh from the current fields on each
     * call.
     */
    private void submitApplication(String orderImg) {
        Map<String, String> map = new HashMap<>(7);
        map.put("id", applicationId);
        map.put("mobile", dlInputPhoneLayout.getInputStr());
        map.put("device_type", deviceType);
        map.put("often_game", dlInputGameLayout.getInputStr());
        map.put("network", networkType);
        map.put("order_img", orderImg);
        map.put("area_id", areaId);
        mPresenter.submitCancellation(map);
    }

    /**
     * A zero id keeps whatever applicationId already held, while the status is always overwritten.
     */
    public void onApplicationLoaded(CancellationApplicationBean bean) {
        if (bean.getInfo().getId() != 0) {
            applicationId = String.valueOf(bean.getInfo().getId());
        }
        status = bean.getInfo().getStatus();
    }

    public void setNavigator(FragmentSwitcher navigator) {
        this.navigator = navigator;
    }

    /**
     * navigator.getCurrentFragment() is cast right after switchFragment(2), so index 2 has to hold
     * a CancellationProcessFragment and the switch must make it current at once, or the cast
     * fails.
     */
    @Override
    public void showSubmitResult(CancellationSubmitBean bean) {
        CloudDataStore.putAppPreference("cancellation_id", bean.getId());
        CloudDataStore.putAppPreference("set_cancellation", true);
        navigator.switchFragment(2);
        ((CancellationProcessFragment) navigator.getCurrentFragment()).showSubmittedState();
    }

    /**
     * A null result starts another getCityInfo request instead of clearing the list, so cities
     * keeps its old contents until real data arrives.
     */
    @Override
    public void showCityInfo(CityBean bean) {
        if (bean == null) {
            mPresenter.getCityInfo();
        } else {
            cities = bean.getList();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initViewAndData() {
        cplProgress.setCurrentStep(1);
        // The prompt dialog is opened here before both requests go out.
        showPromptDialog("");
        mPresenter.loadReasons();
        mPresenter.getCityInfo();
    }

    /**
     * Each click builds two new icons sized to 16dp square. setCompoundDrawables draws only within
     * the bounds a drawable already has, so the setBounds calls are needed for the icons to show.
     */
    @OnClick({R.id.tv_kf, R.id.tv_example, R.id.tv_choose_phone, R.id.tv_choose_computer, R.id.tv_choose_wifi,
            R.id.tv_choose_net, R.id.fl_choose_city, R.id.tv_submit_application})
    public void onViewClicked(View view) {

        Drawable emtry = ContextCompat.getDrawable(mContext, R.mipmap.ic_empty);
        emtry.setBounds(0, 0, ScreenUtil.dp2px(mContext, 16f), ScreenUtil.dp2px(mContext, 16f));

        Drawable select = ContextCompat.getDrawable(mContext, R.mipmap.ic_confirm);
        select.setBounds(0, 0, ScreenUtil.dp2px(mContext, 16f), ScreenUtil.dp2px(mContext, 16f));

        switch (view.getId()) {
            case R.id.tv_kf:
                CustomerServiceHelper.openCustomerService(getActivity());
                break;
            case R.id.tv_example:
                startActivity(new Intent(getActivity(), PayExampleActivity.class));
                break;
            case R.id.tv_choose_phone:
                // The option rows work in pairs: picking one stores its code and sets the check
                // icon on it and the empty icon on its partner. The two pairs are independent.
                deviceType = "1";
                tvChoosePhone.setCompoundDrawables(select, null, null, null);
                tvChooseComputer.setCompoundDrawables(emtry, null, null, null);
                break;
            case R.id.tv_choose_computer:
                deviceType = "2";
                tvChooseComputer.setCompoundDrawables(select, null, null, null);
                tvChoosePhone.setCompoundDrawables(emtry, null, null, null);
                break;
            case R.id.tv_choose_wifi:
                networkType = "1";
                tvChooseWifi.setCompoundDrawables(select, null, null, null);
                tvChooseNet.setCompoundDrawables(emtry, null, null, null);
                break;
            case R.id.tv_choose_net:
                networkType = "2";
                tvChooseNet.setCompoundDrawables(select, null, null, null);
                tvChooseWifi.setCompoundDrawables(emtry, null, null, null);
                break;
            case R.id.fl_choose_city:
                // The listener is attached after show(), so it only takes effect for selections
                // made after that call.
                CitySelectedDialog citySelectedDialog = new CitySelectedDialog(mContext);
                citySelectedDialog.show();
                citySelectedDialog.setListener(new CitySelectedDialog.OnCitySelectedListener() {
                    @Override
                    public void onCitySelected(String province, String city) {
                        // Scans every province and city with no early exit, so the last match
                        // wins. If nothing matches, areaId keeps its old value while the label
                        // still changes.
                        for (int i = 0; i < cities.size(); i++) {
                            if (province.equals(cities.get(i).getProvince())) {
                                for (int j = 0; j < cities.get(i).getCities().size(); j++) {
                                    if (city.equals(cities.get(i).getCities().get(j).getCity())) {
                                        areaId = String.valueOf(cities.get(i).getCities().get(j).getCityid());
                                    }
                                }
                            }
                        }
                        // The label always shows the picked names with two spaces between them,
                        // for example "Guangdong  Shenzhen", whether or not an area id was found.
                        tvCity.setText(province + "  " + city);
                        citySelectedDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_submit_application:
                // Nothing happens unless the phone field passes checkInput and the click is not a
                // fast repeat. checkInput runs first because of short-circuit evaluation.
                if (dlInputPhoneLayout.checkInput() && !ClickThrottle.isFastClick()) {
                    // status 4: the user withdrew an earlier application
                    if (status == 4) {
                        ToastUtil2.showLongText("自行撤回注销申请后的90天内不支持再次提交注销申请~");
                        return;
                    }
                    // While the recharge row is visible this branch sends nothing, and the submit
                    // that carries a non-empty order_img happens in showCities.
                    if (!rechargeVisible) {
                        submitApplication("");
                    }

                }
                break;
        }
    }

    /**
     * The flag shows the recharge row and also switches the submit button between sending directly
     * and waiting for showCities.
     */
    @Override
    public void showLoading(boolean bool) {
        rechargeVisible = bool;
        rlRechargeInfo.setVisibility(bool ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty list causes no submit. Otherwise the items are joined with commas and the trailing
     * comma is cut off, for example ["a","b"] gives "a,b," and then "a,b", which is sent as
     * order_img.
     */
    @Override
    public void showCities(List<String> e) {
        String uploadLog = "uploadResult: " + e.toString();

        if (e.size() > 0) {
            String result = "";
            for (int i = 0; i < e.size(); i++) {
                result += (e.get(i) + ",");
            }
            submitApplication(result.substring(0, result.length() - 1));
        }
    }
}
