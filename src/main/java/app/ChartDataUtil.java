package app;

import app.widget.chart.core.interfaces.provider.RefreshState;

import com.github.mikephil.chart.data.k_2;

public final class ChartDataUtil {
    public static k_2 getChartData(RefreshState refreshState) {
        // Passes through whatever the refresh state holds; a null refreshState throws.
        return refreshState.getData();
    }
}
