/*
 * Lets the user pick a duration with an hour wheel and a minute wheel, and reports it in minutes.
 * setupWheels fills the hour list with "01" to "11" and the minute list with "00" to "59", makes
 * both wheels non-cyclic, and keeps the chosen entries as strings through selection listeners.
 * getMinute parses those strings and adds them; before anything is selected it defaults to 1 h 0
 * min, that is 60.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.base.widget.wheelview.WheelView;
import com.lornelia.base.widget.wheelview.listener.OnItemSelectedListener;
import com.lornelia.gamestream.core.R;

import java.util.ArrayList;
import java.util.List;

import wheel.ListWheelAdapter;

/**
 * 时间数字选择器（小时、分钟）
 */
public class NumberScrollPickerView extends LinearLayout {

    private WheelView hourWheel, minuteWheel;
    List<String> hourItems = new ArrayList<>();
    List<String> minuteItems = new ArrayList<>();

    private String selectedHour;
    private String selectedMinute;

    public NumberScrollPickerView(Context context) {
        this(context, null);
    }

    public NumberScrollPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberScrollPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = View.inflate(context, R.layout.dl_layout_number_scroll_picker_view, this);
        bindViews(root);
        setupWheels();
    }

    /**
     * The hour loop runs i from 1 to 11, giving 11 entries; values below 10 are padded to two
     * digits.
     */
    private void setupWheels() {

        //初始化数字
        for (int i = 1; i < 12; i++) {
            String data="";
            if(i<10){
                data="0"+i;
            }else{
                data=""+i;
            }
            hourItems.add(data);
        }

        for (int i = 0; i < 60; i++) {
            String data="";
            if(i<10){
                data="0"+i;
            }else{
                data=""+i;
            }
            minuteItems.add(data);
        }
        final ListWheelAdapter hourAdapter = new ListWheelAdapter(hourItems);
        final ListWheelAdapter minuteAdapter = new ListWheelAdapter(minuteItems);

        hourWheel.setCyclic(false);
        minuteWheel.setCyclic(false);
        //添加 执行滚动设置
        hourWheel.setCurrentItem(0);
        minuteWheel.setCurrentItem(0);

        //默认是1小时0分
        selectedHour = "1";
        // These defaults match index 0 of both wheels, "01" and "00", and hold until a listener
        // fires.
        selectedMinute = "0";

        hourWheel.setAdapter(hourAdapter);
        minuteWheel.setAdapter(minuteAdapter);


        hourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index points into the same list the adapter shows, so the stored text is
                // what the user sees.
                selectedHour = hourItems.get(index);
            }
        });
        minuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedMinute = minuteItems.get(index);
            }
        });
    }


    private void bindViews(View root) {
        hourWheel = root.findViewById(R.id.wheelview_hour);
        minuteWheel = root.findViewById(R.id.wheelview_minute);
    }

    /**
     * 显示时间数字选择器
     */
    public void show(int hour, int minute) {

        setVisibility(VISIBLE);
    }

    /**
     * 返回时间的分钟数
     *
     * @return 总共多少分钟
     */
    public int getMinute() {
        // Leading zeros parse without trouble: "02" and "30" give 2 * 60 + 30 = 150.
        final int h = null != selectedHour ? Integer.parseInt(selectedHour) : 0;
        final int m = null != selectedMinute ? Integer.parseInt(selectedMinute) : 0;
        return h * 60 + m;
    }

}
