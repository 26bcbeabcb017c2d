/*
 * Bottom-anchored dialog with two linked wheels for picking a province and a city. onCreate sets
 * the layout, binds the wheel fields, sizes the window and then loads the bundled city.json asset.
 * populateProvinces fills the province wheel and ties its selection to updateCities, which
 * rebuilds the city wheel from that province's city list. Tapping commit reads each wheel's
 * current item and hands both names to the listener, and the dialog stays open.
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
import com.lornelia.cloud.util.DensityUtil;
import com.lornelia.cloud.util.GsonUtil2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 省市选择 dialog
 */
public class CitySelectedDialog extends  AlertDialog {

    @BindView(R.id.wheel_province)
    WheelView mWlProvince;
    @BindView(R.id.wheel_city)
    WheelView mWlCity;

    /**
     * Stored in the constructor so that loadCityData can open the asset during onCreate.
     */
    private final Context context;
    private CitySelectedDialog.OnCitySelectedListener listener;

    public CitySelectedDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        this.context = context;
    }

    /**
     * 解析省份json
     */
    private void loadCityData() {
        // Joins the asset's lines with no separators. A failure to open, parse or fill the wheels
        // lands in the catch below and leaves the wheels without data; this includes an empty
        // province list, where updateCities(0) throws.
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
        // The adapter reads the given list on every call, and a new one is built each time the
        // province changes.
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
        // Selection goes back to the first city, so an index left over from a previous province's
        // longer list is not kept.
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
        // Writes the changed attributes back so that the width, height and bottom gravity take
        // effect.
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
        // Fills the city wheel for the first province, so both wheels show data before the user
        // scrolls.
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

    @OnClick(R.id.tv_commit)
    public void commitClick(View view) {
        int citySelectedIndex = mWlCity.getCurrentItem();
        // Names come from each wheel's adapter at its current index. If the province item is not a
        // String, both values stay empty strings.
        Object objProvince = mWlProvince.getAdapter().getItem(mWlProvince.getCurrentItem());
        boolean isString = objProvince instanceof String;
        String province = "";
        if (isString) {
            province = (String) objProvince;
        }
        Object objCity = mWlCity.getAdapter().getItem(citySelectedIndex);
        String city = "";
        if (isString) {
            city = (String) objCity;
        }
        // listener is called without a null check, so setListener has to be called before the
        // commit button is tapped.
        listener.onCitySelected(province, city);
    }

    public void setListener(CitySelectedDialog.OnCitySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_city_setting);
        // Binding has to come before loadData, which sets adapters on mWlProvince and mWlCity.
        ButterKnife.bind(this);
        configureWindow();
        loadData();
    }

    public interface OnCitySelectedListener {
        /**
         * 城市选择结果
         *
         * @param province 省份
         * @param city     城市
         */
        void onCitySelected(String province, String city);
    }
}
