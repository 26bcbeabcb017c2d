/*
 * Bottom dialog with linked province and city wheels that saves the chosen city as the user's
 * birth city. It loads city.json on creation, and each province change rebuilds the city wheel
 * from that province's list. On commit it sends only the selected city name to modifyUserCity
 * under the key birth_city. When the response carries data, onModifyResult writes the returned
 * city into the cached user profile, dismisses the dialog and passes the city to the listener.
 * Without data the dialog stays open.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornelia.base.widget.wheelview.WheelView;
import com.lornelia.base.widget.wheelview.adapter.WheelAdapter;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.CityInfoBean;
import com.lornelia.cloud.bean.ModifyCityBean;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.api.YunApi;
import com.lornelia.cloud.util.AppCacheUtil;
import com.lornelia.cloud.util.DensityUtil;
import com.lornelia.cloud.util.GsonUtil2;
import com.lornelia.cloud.util.RequestHelper;
import response.ApiResponse2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置城市dialog
 */
public class CitySettingDialog extends AlertDialog {

    @BindView(R.id.wheel_province)
    WheelView mWlProvince;
    @BindView(R.id.wheel_city)
    WheelView mWlCity;

    /**
     * Stored in the constructor so that loadCityData can open the asset during onCreate.
     */
    private final Context context;
    private OnCityPickListener listener;

    public CitySettingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        this.context = context;
    }

    /**
     * 解析省份json
     */
    private void loadCityData() {
        // Joins the asset's lines with no separators. A failure to open, parse or fill the wheels
        // is caught below and leaves the wheels empty; this includes an empty province list, where
        // updateCities(0) throws.
        try (InputStream inputStream = context.getAssets().open("city.json");
             InputStreamReader inputS = new InputStreamReader(inputStream);
             BufferedReader bf = new BufferedReader(inputS)) {
            String lineR;
            String json = "";
            while ((lineR = bf.readLine()) != null) {
                json += lineR;
            }
            CityInfoBean cityBean = GsonUtil2.GsonHolder.getGson().fromJson(json, CityInfoBean.class);
            populateProvinces(cityBean);  //设置 省份
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void populateCities(List<CityInfoBean.City> citys) {
        // Reads the given list on each call, and a fresh adapter is built for every province
        // change.
        WheelAdapter wheelCityAdapter = new WheelAdapter<String>() {
            @Override
            public String getItem(int index) {
                return citys.get(index).getCitysName();
            }

            @Override
            public int getItemsCount() {
                return citys.size();
            }

            @Override
            public int indexOf(String o) {
                return 0;
            }
        };
        // Selection returns to the first city, so an index from a previous, longer list is not
        // carried over.
        mWlCity.setCurrentItem(0);
        mWlCity.setCyclic(false);
        mWlCity.setAdapter(wheelCityAdapter);
    }

    private void configureWindow() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = DensityUtil.getShortSide();
        p.gravity = Gravity.BOTTOM;
        // 消除左右padding
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Writes the attributes back so that the width from DensityUtil.getShortSide(), the
        // content height and the bottom gravity apply.
        getWindow().setAttributes(p);
    }

    /**
     * 填充省份数据
     *
     * @param bean 城市信息bean
     */
    private void populateProvinces(CityInfoBean bean) {
        // WheelView - 省份
        WheelAdapter wheelProvinceAdapter = new WheelAdapter<String>() {
            @Override
            public String getItem(int index) {
                return bean.getProvinces().get(index).getProvinceName();
            }

            @Override
            public int getItemsCount() {
                return bean.getProvinces().size();
            }

            @Override
            public int indexOf(String o) {
                return 0;
            }
        };
        // WheelAdapter - 省份
        mWlProvince.setCyclic(false);
        mWlProvince.setAdapter(wheelProvinceAdapter);
        // 添加change事件
        mWlProvince.setOnItemSelectedListener(index -> onProvinceSelected(bean, index));
        // Fills the city wheel for the first province, so both wheels have data before any scroll.
        updateCities(0, bean);
    }

    private void loadData() {
        loadCityData();
    }

    /**
     * 省份联动城市
     *
     * @param index 索引
     */
    private void onProvinceSelected(CityInfoBean bean, int index) {
        updateCities(index, bean);
    }

    /**
     * 更新城市数据
     *
     * @param provinceIndex 省份
     */
    private void updateCities(int provinceIndex, CityInfoBean bean) {
        populateCities(bean.getProvinces().get(provinceIndex).getCitys());
    }

    /**
     * 处理修改城市的结果
     * @param response 响应
     */
    private void onModifyResult(ApiResponse2<ModifyCityBean> response) {
        // A response without data stops here: nothing is written to the cache, the dialog stays
        // open and the listener is not called.
        ModifyCityBean data = response.getData();
        if (data == null) {
            return;
        }
        String birthCity = data.getBirth_city();
        // The cached profile takes the new city, so screens that republish it keep it.
        UserInfo userInfo = AppCacheUtil.getUserInfo();
        if (userInfo != null) {
            userInfo.setBirth_city(birthCity);
            AppCacheUtil.saveUserInfo(userInfo);
        }
        // Dismissal comes only after the cache holds the returned city, and before the listener
        // hears it.
        dismiss();
        // The listener is optional here, so the save and the dismiss still happen when none is
        // set.
        if (listener != null) {
            listener.onBirthCityPicked(birthCity);
        }
    }

    @OnClick(R.id.tv_commit)
    public void commitClick(View view) {
        int citySelectedIndex = mWlCity.getCurrentItem();
        Object objCity = mWlCity.getAdapter().getItem(citySelectedIndex);
        // city stays null when the item at the current index is not a String, and that null is
        // still put into the request map.
        String city = null;
        if (objCity instanceof String) {
            city = (String) objCity;
        }
        Map<String, String> params = new HashMap<>();
        params.put("birth_city", city);
        // The request goes to the gateway base URL. Only onNext is overridden, so a successful
        // emission is the only path to onModifyResult.
        ApiFactory.createApi(ApiFactory.getGatewayBaseUrl(), YunApi.class)
                .modifyUserCity(params)
                .compose(RequestHelper.ioToMain())
                .compose(RequestHelper.transformResponse())
                .subscribe(new CommonSubscriber<ApiResponse2<ModifyCityBean>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse2<ModifyCityBean> response) {
                        onModifyResult(response);
                    }
                });
    }

    public void setListener(OnCityPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_city_setting);
        // Binding must precede loadData, which sets adapters and listeners on the two wheel
        // fields.
        ButterKnife.bind(this);
        configureWindow();
        loadData();
    }

    public interface OnCityPickListener {
        /**
         * 城市选择结果
         *
         * @param city 城市
         */
        void onBirthCityPicked(String city);
    }
}
