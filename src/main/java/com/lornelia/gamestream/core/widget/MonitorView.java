/*
 * Shows streaming statistics in a view inflated from a layout: text readouts for resolution,
 * round-trip time, frame rate, speed, hardware latency and packet loss, plus a rolling line chart
 * for each of the last five. Every public update method does nothing until setMonitorEnabled(true)
 * has been called. After that it replaces the readout when given non-empty text and appends the
 * numeric sample to its chart through the matching add*Point helper. styleChart gives each chart
 * an empty LineData during construction, and the helpers create its single data set on the first
 * sample.
 */
package com.lornelia.gamestream.core.widget;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;

import com.github.mikephil.charting.components.YAxis;

public class MonitorView extends LinearLayout {
    private TextView resolutionView;
    private TextView rttView;
    private TextView fpsView;
    private TextView speedView;
    private TextView hwLatencyView;
    private TextView packetLossView;
    
    /**
     * Defaults to false, so every update method returns early until setMonitorEnabled(true) is
     * called.
     */
    private boolean enabled;

    private LineChart rttChart;
    private LineChart fpsChart;
    private LineChart speedChart;
    private LineChart hwLatencyChart;
    private LineChart packetLossChart;

    /**
     * All three constructors run initView, so the children and charts exist whichever constructor
     * creates the view.
     */
    public MonitorView(Context context) {
        super(context);
        initView(context);
    }

    public MonitorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MonitorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.dl_monitor_view, this);
        resolutionView = findViewById(R.id.tv_monitor_resolution_value);
        rttView = findViewById(R.id.tv_monitor_rtt);
        fpsView = findViewById(R.id.tv_monitor_fps);
        speedView = findViewById(R.id.tv_monitor_speed);
        hwLatencyView = findViewById(R.id.tv_monitor_hw_latency_value);
        packetLossView = findViewById(R.id.tv_monitor_packet_loss_value);

        rttChart = findViewById(R.id.line_char_rtt);
        fpsChart = findViewById(R.id.line_char_fps);
        speedChart = findViewById(R.id.line_char_dl_speed);
        hwLatencyChart = findViewById(R.id.line_char_hw_latency);
        packetLossChart = findViewById(R.id.line_char_packet_loss_rate);

        ImageView closeView = findViewById(R.id.iv_close_monitor_view);
        // Taps reach closeListener only if one is set at tap time, so the listener may be
        // registered after construction.
        closeView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });

        initCharts();
    }

    private void initCharts() {
        styleChart(rttChart);
        styleChart(fpsChart);
        styleChart(speedChart);
        styleChart(hwLatencyChart);
        styleChart(packetLossChart);
    }

    /**
     * Sets a chart up as a bare sparkline: no description, legend, grid or axes drawn, a shape
     * background and touch turned off. It also attaches an empty LineData, which the add*Point
     * helpers need to be non-null.
     */
    private void styleChart(LineChart lineChart) {
        LineData lineData = new LineData();
        lineData.setValueTextColor(Color.WHITE);

        lineChart.getDescription().setEnabled(false);

        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);
        lineChart.setBackgroundColor(Color.TRANSPARENT);
        // Offsets of 10 on the left and right and none at top and bottom, so the line spans nearly
        // the whole chart box.
        lineChart.setViewPortOffsets(10, 0, 10, 0);
        lineChart.setData(lineData);
        lineChart.setBackground(getContext().getResources().getDrawable(R.drawable.dl_shape_monitor_char_bg));

        lineChart.getLegend().setEnabled(false);

        //设置Y轴
        lineChart.getAxisLeft().setEnabled(false);
        // Data sets plot against the left axis (see createDataSet), so its 40 percent spacing
        // above and below still sets the vertical range even though the axis is hidden.
        lineChart.getAxisLeft().setSpaceTop(40);
        lineChart.getAxisLeft().setSpaceBottom(40);

        //设置右边的y轴
        lineChart.getAxisRight().setEnabled(false);

        //设置X轴
        lineChart.getXAxis().setEnabled(false);
    }

    /**
     * Appends one sample at the next x index. On the first call the empty set is padded with 60
     * zero points at x 0 to 59, so the sample lands at x 60 and the line enters from the right;
     * later calls skip the padding. The visible range is capped at 60 points and the view moves to
     * the newest x, giving a scrolling window. Nothing here removes entries, so each call adds
     * one. The other add*Point helpers follow the same steps on their own charts.
     */
    private void addRttPoint(int rtt) {
        LineData data = rttChart.getLineData();
        if (data != null) {
            ILineDataSet dataSet = data.getDataSetByIndex(0);
            if (dataSet == null) {
                dataSet = createDataSet("rttLineChar", getContext().getResources().getColor(R.color.dl_monitor_rtt));
                data.addDataSet(dataSet);
            }
            while (dataSet.getEntryCount() < 60) {
                data.addEntry(new Entry(dataSet.getEntryCount(), 0f), 0);
            }
            data.addEntry(new Entry(dataSet.getEntryCount(), rtt), 0);
            rttChart.notifyDataSetChanged();
            rttChart.setVisibleXRangeMaximum(60);
            rttChart.moveViewToX((float) data.getEntryCount());
        }
    }

    private void addFpsPoint(int fps) {
        LineData data = fpsChart.getLineData();
        if (data != null) {
            ILineDataSet dataSet = data.getDataSetByIndex(0);
            if (dataSet == null) {
                dataSet = createDataSet("fpsLineChar", getContext().getResources().getColor(R.color.dl_monitor_fps));
                data.addDataSet(dataSet);
            }
            while (dataSet.getEntryCount() < 60) {
                data.addEntry(new Entry(dataSet.getEntryCount(), 0f), 0);
            }
            data.addEntry(new Entry(dataSet.getEntryCount(), fps), 0);
            fpsChart.notifyDataSetChanged();
            fpsChart.setVisibleXRangeMaximum(60);
            fpsChart.moveViewToX((float) data.getEntryCount());
        }
    }

    private void addSpeedPoint(int speed) {
        LineData data = speedChart.getLineData();
        if (data != null) {
            ILineDataSet dataSet = data.getDataSetByIndex(0);
            if (dataSet == null) {
                dataSet = createDataSet("networkSpeedLineChar", getContext().getResources().getColor(R.color.dl_monitor_network_speed));
                data.addDataSet(dataSet);
            }
            while (dataSet.getEntryCount() < 60) {
                data.addEntry(new Entry(dataSet.getEntryCount(), 0f), 0);
            }
            data.addEntry(new Entry(dataSet.getEntryCount(), speed), 0);
            speedChart.notifyDataSetChanged();
            speedChart.setVisibleXRangeMaximum(60);
            speedChart.moveViewToX((float) data.getEntryCount());
        }
    }

    private void addHwLatencyPoint(int rtt) {
        LineData data = hwLatencyChart.getLineData();
        if (data != null) {
            ILineDataSet dataSet = data.getDataSetByIndex(0);
            if (dataSet == null) {
                dataSet = createDataSet("hwLatencyLineChar", getContext().getResources().getColor(R.color.dl_monitor_hw_latency));
                data.addDataSet(dataSet);
            }
            while (dataSet.getEntryCount() < 60) {
                data.addEntry(new Entry(dataSet.getEntryCount(), 0f), 0);
            }
            data.addEntry(new Entry(dataSet.getEntryCount(), rtt), 0);
            hwLatencyChart.notifyDataSetChanged();
            hwLatencyChart.setVisibleXRangeMaximum(60);
            hwLatencyChart.moveViewToX((float) data.getEntryCount());
        }
    }

    /**
     * Same steps as addRttPoint; the value is plotted as a float.
     */
    private void addPacketLossPoint(float packetLossRate) {
        LineData data = packetLossChart.getLineData();
        if (data != null) {
            ILineDataSet dataSet = data.getDataSetByIndex(0);
            if (dataSet == null) {
                dataSet = createDataSet("packetLossRate", getContext().getResources().getColor(R.color.dl_monitor_packet_loss_rate));
                data.addDataSet(dataSet);
            }
            while (dataSet.getEntryCount() < 60) {
                data.addEntry(new Entry(dataSet.getEntryCount(), 0f), 0);
            }
            data.addEntry(new Entry(dataSet.getEntryCount(), packetLossRate), 0);
            packetLossChart.notifyDataSetChanged();
            packetLossChart.setVisibleXRangeMaximum(60);
            packetLossChart.moveViewToX((float) data.getEntryCount());
        }
    }

    /**
     * Builds a chart's single line data set: bound to the left axis, a thin line in the given
     * color, with no point circles, value labels or highlighting. The label only names the set,
     * since the legend that would show it is disabled.
     */
    private LineDataSet createDataSet(String label, int color) {
        LineDataSet dataSet = new LineDataSet(null, label);
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(color);
        dataSet.setLineWidth(1f);
        dataSet.setFillAlpha(65);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setHighlightEnabled(false);
        return dataSet;
    }

    /**
     * Null or empty text keeps the previous readout, but the numeric point is still plotted, so
     * the chart advances on every enabled call.
     */
    public void updateRtt(String rtt, int rttValue) {
        if (!enabled) return;
        if (!TextUtils.isEmpty(rtt)) {
            rttView.setText(rtt);
        }
        addRttPoint(rttValue);
    }

    public void updateFps(String fps, int fpsValue) {
        if (!enabled) return;
        if (!TextUtils.isEmpty(fps)) {
            fpsView.setText(fps);
        }
        addFpsPoint(fpsValue);
    }

    /**
     * Updates text only; resolution has no chart.
     */
    public void updateResolution(String resolution) {
        if (!enabled) return;
        if (!TextUtils.isEmpty(resolution)) {
            resolutionView.setText(resolution);
        }
    }

    public void updateSpeed(String speed, int value) {
        if (!enabled) return;
        if (!TextUtils.isEmpty(speed)) {
            speedView.setText(speed);
        }
        addSpeedPoint(value);
    }

    public void updateHwLatency(String hwLatency, int value) {
        if (!enabled) return;
        if (!TextUtils.isEmpty(hwLatency)) {
            hwLatencyView.setText(hwLatency);
        }
        addHwLatencyPoint(value);
    }

    public void updatePacketLoss(String packetLoss, int packetLossRate) {
        if (!enabled) return;
        if (!TextUtils.isEmpty(packetLoss)) {
            packetLossView.setText(packetLoss);
        }
        // 丢包率超过 100% 时，显示 100%
        packetLossRate = packetLossRate > 100 ? 100 : packetLossRate;
        // Only the upper bound is clamped; negative values are plotted as given, and the readout
        // text is not changed.
        addPacketLossPoint(packetLossRate);
    }

    private OnMonitorCloseListener closeListener;

    /**
     * Replaces any previous listener; null stops close taps from being reported.
     */
    public void setOnMonitorViewCloseListener(OnMonitorCloseListener listener) {
        this.closeListener = listener;
    }

    public interface OnMonitorCloseListener {
        void onClose();
    }

    /**
     * Gates every update method; turning it off leaves the last readouts and chart points on
     * screen.
     */
    public void setMonitorEnabled(boolean enabled){
        this.enabled = enabled;
    }
}
