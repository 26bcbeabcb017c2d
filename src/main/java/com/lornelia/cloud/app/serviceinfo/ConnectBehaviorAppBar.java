/*
 * CoordinatorLayout behavior that ties its child to the AppBarLayout. Each time the app bar moves,
 * it works out how far the bar can still collapse and passes that value to the hosting
 * ServiceInfoActivity. Inflated in any other context, it still reacts to the app bar's changes but
 * passes nothing on.
 */
package com.lornelia.cloud.app.serviceinfo;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class ConnectBehaviorAppBar extends CoordinatorLayout.Behavior<View> {

    private ServiceInfoActivity activity;

    public ConnectBehaviorAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof ServiceInfoActivity) {
            activity = (ServiceInfoActivity) context;
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // getY goes negative as the bar scrolls up, so adding the total scroll range gives the
        // distance left to collapse: a range of 300 with y at -100 gives 200, and full collapse
        // gives 0.
        float y = dependency.getY() + ((AppBarLayout) dependency).getTotalScrollRange();
        if (activity != null) {
            activity.applyCollapseOffset(y);
        }
        return true;
    }

}
