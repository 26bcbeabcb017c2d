/*
 * Shows a four-screen guide for using the virtual keyboard, one layout at a time, advanced by the
 * buttons wired in initViews. onClick moves from screen to screen and colors the tip text of the
 * screen it reveals. A stored boolean preference, read on the first screen with a default of true,
 * decides whether the guide continues past screen one or closes at once. The last screen writes
 * false to that preference. Closing in either case calls the GuideDismissCallback given to
 * setStepListener, if one was set.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.BitmapLoader;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.GuideDismissCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.ColorSpanHelper;

/**
 * 键盘使用介绍
 */
public class KeyboardUseGuideFragment extends Fragment implements View.OnClickListener {

    /**
     * The four screens; onClick keeps exactly one of them visible until the guide closes.
     */
    private ViewGroup useLayout1;
    private ViewGroup useLayout2;
    private ViewGroup useLayout3;
    private ViewGroup useLayout4;
    private TextView course3Tips1;
    private TextView course3Tips2;
    private TextView course4Tips;
    /**
     * May be null; then closing only hides the current layout.
     */
    private GuideDismissCallback stepListener;

    /**
     * Cached so that initViews runs once per fragment instance.
     */
    private View rootView;

    private void initViews(View view) {
        BitmapLoader.getInstance().createSampledOptions(CoreConfig.screenWidth, CoreConfig.screenHeight);
        useLayout1 = view.findViewById(R.id.dl_gkeyboard_course_use_1);
        useLayout2 = view.findViewById(R.id.dl_gkeyboard_course_use_2);
        useLayout3 = view.findViewById(R.id.dl_gkeyboard_course_use_3);
        useLayout4 = view.findViewById(R.id.dl_gkeyboard_course_use_4);
        course3Tips1 = view.findViewById(R.id.dl_gkeyboard_course_3_tips1);
        course3Tips2 = view.findViewById(R.id.dl_gkeyboard_course_3_tips2);
        course4Tips = view.findViewById(R.id.dl_gkeybaord_course_4_tips);

        // The first screen is shown as soon as the views are wired; the others wait for clicks.
        useLayout1.setVisibility(View.VISIBLE);
        view.findViewById(R.id.dl_gkeyboard_course_1_iknow).setOnClickListener(this);
        view.findViewById(R.id.dl_gkeyboard_course_2_next).setOnClickListener(this);
        view.findViewById(R.id.dl_gkeyboard_course_3_next).setOnClickListener(this);
        view.findViewById(R.id.dl_gkeyboard_course_4_iknow).setOnClickListener(this);

    }

    /**
     * Takes no arguments, because every decision here comes from the stored preference.
     */
    public static KeyboardUseGuideFragment newInstance() {
        return new KeyboardUseGuideFragment();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dl_gkeyboard_course_1_iknow) {
            // With the default of true, a device with no stored value sees the full guide. Once
            // the value is false, tapping here closes the guide after screen one.
            if (SPController.getInstance().getBooleanValue("", true)) {
                useLayout1.setVisibility(View.GONE);
                useLayout2.setVisibility(View.VISIBLE);
            } else {
                useLayout1.setVisibility(View.GONE);
                if (stepListener != null)
                    stepListener.onDismiss();
            }
        } else if (id == R.id.dl_gkeyboard_course_2_next) {
            useLayout2.setVisibility(View.GONE);
            useLayout3.setVisibility(View.VISIBLE);
            // Screen three carries two tip views, colored only when it is revealed.
            ColorSpanHelper.setTextColorSpans(course3Tips1, "", "", 2, 4, 9, 11);
            ColorSpanHelper.setTextColorSpans(course3Tips2, "", "", 2, 4, 7, 9);
        } else if (id == R.id.dl_gkeyboard_course_3_next) {
            useLayout3.setVisibility(View.GONE);
            useLayout4.setVisibility(View.VISIBLE);
            ColorSpanHelper.setTextColorSpans(course4Tips, "", "", 2, 4, 9, 11);
        } else if (id == R.id.dl_gkeyboard_course_4_iknow) {
            //如果是首次 弹出过
            SPController.getInstance().setBooleanValue("", false);
            // After writing the preference, the guide closes the same way as the short path from
            // screen one.
            useLayout4.setVisibility(View.GONE);
            if (stepListener != null)
                stepListener.onDismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused root is detached from its old parent, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_gkeyboard_use_introduce, container, false);
            initViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Must be set before a closing click for the dismissal to be reported.
     */
    public void setStepListener(GuideDismissCallback stepListener) {
        this.stepListener = stepListener;
    }
}
