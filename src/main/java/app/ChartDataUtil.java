/*
 * Returns the chart data held by a refresh state by calling its getter.
 */
package app;

import app.widget.chart.core.interfaces.provider.RefreshState;

import com.github.mikephil.charting.data.ChartData;

public final class ChartDataUtil {
    public static ChartData getChartData(RefreshState refreshState) {
        return refreshState.getData();
    }
}
