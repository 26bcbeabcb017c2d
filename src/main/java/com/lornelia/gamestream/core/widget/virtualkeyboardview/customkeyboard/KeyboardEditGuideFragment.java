/*
 * Walks the user through a guide for editing a custom keyboard, showing one of five overlay
 * layouts at a time. initViews picks the first screen from the orientation flag in the arguments.
 * Portrait starts at the first layout, while landscape jumps straight to the third with its labels
 * adjusted. Each step's button routes to onClick, which hides the current layout, shows the next
 * one and colors its tip text. The last step notifies the GuideDismissCallback given to
 * setStepListener. The inflated view is kept across onCreateView calls, so its child views are
 * looked up and wired only once.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.BitmapLoader;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.GuideDismissCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.ColorSpanHelper;

/**
 * 键盘编辑介绍
 */
public class KeyboardEditGuideFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated on the first onCreateView and reused afterwards; initViews runs only while this is
     * still null.
     */
    private View rootView;
    /**
     * Set once in initViews; it decides the starting screen and whether the fifth screen gets
     * landscape margins.
     */
    private boolean isLandscape;
    /**
     * The five overlay screens are made visible one at a time, in the order step one to step five,
     * by onClick.
     */
    private ViewGroup introduce1Layout;
    private ViewGroup introduce2Layout;

    private ViewGroup introduce3Layout;

    private ViewGroup introduce4Layout;

    private ViewGroup introduce5Layout;

    private TextView step1Tips;

    private TextView step2Tips;

    private TextView course3Tips;

    private TextView course4Tips;

    private TextView course4Tips1;

    private TextView course4Tips2;

    private TextView course5Tips1;

    private TextView course5Tips2;

    private TextView course5Tips3;

    private TextView course3Keyname;

    private TextView course8LeftTips;
    private TextView course8Keyname;

    /**
     * Receives onDismiss after the final step; it may stay null, in which case the guide only
     * hides its last layout.
     */
    private GuideDismissCallback stepListener;

    private ImageView exitButton;
    private ImageView saveButton;

    /**
     * The fifth screen's hand images; in landscape they get mirrored margins along with the exit
     * and save buttons.
     */
    private ImageView handLeftImage, handRightImage;

    /**
     * Must run on the freshly inflated root, because every lookup below searches inside it; it is
     * called only from onCreateView.
     */
    private void initViews(View view) {
        // Missing arguments are treated as portrait.
        isLandscape = getArguments() != null && getArguments().getBoolean("");
        // Prepares sampling options in the shared BitmapLoader from the configured screen width
        // and height.
        BitmapLoader.getInstance().createSampledOptions(CoreConfig.screenWidth, CoreConfig.screenHeight);
        introduce1Layout = view.findViewById(R.id.dl_gkeyboard_edit_introduce_1);
        introduce2Layout = view.findViewById(R.id.dl_gkeyboard_edit_introduce_2);
        introduce3Layout = view.findViewById(R.id.dl_gkeyboard_edit_introduce_3);
        introduce4Layout = view.findViewById(R.id.dl_gkeyboard_edit_introduce_4);
        introduce5Layout = view.findViewById(R.id.dl_gkeyboard_edit_introduce_5);
        step1Tips = view.findViewById(R.id.dl_gkeyboard_edit_step_1_tips);
        step2Tips = view.findViewById(R.id.dl_gkeyboard_edit_step_2_tips);
        course3Tips = view.findViewById(R.id.dl_gkeyboard_course_3_tips);
        course4Tips = view.findViewById(R.id.dl_gkeyboard_course_4_tips);
        course4Tips1 = view.findViewById(R.id.dl_gkeyboard_course_4_tips1);
        course4Tips2 = view.findViewById(R.id.dl_gkeyboard_course_4_tips2);
        course5Tips1 = view.findViewById(R.id.dl_gkeyboard_course_5_tips1);
        course5Tips2 = view.findViewById(R.id.dl_gkeyboard_course_5_tips2);
        course5Tips3 = view.findViewById(R.id.dl_gkeyboard_course_5_tips3);
        course8LeftTips = view.findViewById(R.id.dl_gkeyboard_course_8_left);
        course3Keyname = view.findViewById(R.id.dl_gkeyboard_course_3_keyname);
        course8Keyname = view.findViewById(R.id.dl_gkeyboard_course_8_keyname);
        exitButton = view.findViewById(R.id.dl_gkeyboard_course_9_exit);
        saveButton = view.findViewById(R.id.dl_gkeyboard_course_9_save);
        handLeftImage = view.findViewById(R.id.dl_gkeyboard_course_9_hand_left);
        handRightImage = view.findViewById(R.id.dl_gkeyboard_course_9_hand_riht);
        view.findViewById(R.id.dl_gkeyboard_edit_step_1).setOnClickListener(this);
        view.findViewById(R.id.dl_gkeyboard_edit_step_2).setOnClickListener(this);
        view.findViewById(R.id.dl_gkeyboard_edit_step_3).setOnClickListener(this);
        view.findViewById(R.id.dl_gkeyboard_edit_step_4).setOnClickListener(this);
        view.findViewById(R.id.dl_gkeyboard_edit_step_5).setOnClickListener(this);
        // Consuming every touch on the root keeps taps from reaching views beneath the overlay;
        // only the step buttons react to clicks.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Landscape skips the first two screens and opens directly on the third. That is why the
        // third and fourth screens' tips and the key labels are prepared here rather than by the
        // step-two click.
        if (isLandscape) {
            introduce3Layout.setVisibility(View.VISIBLE);
            course3Keyname.setText(getString(R.string.dl_keylabel_ls));
            String course3TipsCache = course3Tips.getText().toString().trim();
            course3Tips.setText(course3TipsCache.replace("", ""));
            ColorSpanHelper.setTextColorSpans(course3Tips, "", "", 2, 4, 6, 12);

            String course4TipsCache = course4Tips.getText().toString().trim();
            course4Tips.setText(course4TipsCache.replace("", ""));

            // Both the left tip and the key name on the later screen show the same key label
            // string as the third screen.
            course8LeftTips.setText(getString(R.string.dl_keylabel_ls));
            course8Keyname.setText(getString(R.string.dl_keylabel_ls));
        } else {
            // Portrait begins on the first screen, so only its tip needs coloring now.
            introduce1Layout.setVisibility(View.VISIBLE);
            ColorSpanHelper.setTextColorSpans(step1Tips, "", "", 9, 13, 0, 0);
        }
    }

    /**
     * Packs the guide type and orientation into the arguments that initViews and the final step
     * read back; use this instead of the bare constructor so the arguments exist.
     */
    public static KeyboardEditGuideFragment newInstance(String type, boolean isLandscape) {
        Bundle bundle = new Bundle();
        bundle.putString("", type);
        bundle.putBoolean("", isLandscape);
        KeyboardEditGuideFragment fragment = new KeyboardEditGuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each step button hides its own screen and reveals the next one, coloring the revealed
        // screen's tips at that moment.
        if (id == R.id.dl_gkeyboard_edit_step_1) {
            introduce1Layout.setVisibility(View.GONE);
            introduce2Layout.setVisibility(View.VISIBLE);
            ColorSpanHelper.setTextColorSpans(step2Tips, "", "", 9, 13, 0, 0);
        } else if (id == R.id.dl_gkeyboard_edit_step_2) {
            introduce2Layout.setVisibility(View.GONE);
            introduce3Layout.setVisibility(View.VISIBLE);
            ColorSpanHelper.setTextColorSpans(course3Tips, "", "", 2, 4, 6, 12);
        } else if (id == R.id.dl_gkeyboard_edit_step_3) {
            introduce3Layout.setVisibility(View.GONE);
            introduce4Layout.setVisibility(View.VISIBLE);
            // The fourth screen has three tip views, each colored separately.
            ColorSpanHelper.setTextColorSpans(course4Tips, "", "", 2, 4, 7, 13);
            ColorSpanHelper.setTextColorSpans(course4Tips1, "", "", 0, 4, 0, 0);
            ColorSpanHelper.setTextColorSpans(course4Tips2, "", "", 0, 4, 0, 0);
        } else if (id == R.id.dl_gkeyboard_edit_step_4) {
            introduce4Layout.setVisibility(View.GONE);
            introduce5Layout.setVisibility(View.VISIBLE);
            ColorSpanHelper.setTextColorSpans(course5Tips1, "", "", 2, 4, 5, 7);
            ColorSpanHelper.setTextColorSpans(course5Tips2, "", "", 2, 4, 7, 9);
            ColorSpanHelper.setTextColorSpans(course5Tips3, "", "", 2, 4, 5, 7);
            // Only landscape moves the fifth screen's tips, buttons and hands; portrait keeps the
            // layout's own margins. Left-side views get a left margin and right-side views the
            // same value as a right margin, so each pair mirrors the other.
            if (isLandscape) {
                setViewMargins(course5Tips1, getResources().getDimensionPixelOffset(R.dimen.px140), getResources().getDimensionPixelOffset(R.dimen.px5), 0, 0);
                setViewMargins(course5Tips3, 0, getResources().getDimensionPixelOffset(R.dimen.px5), getResources().getDimensionPixelOffset(R.dimen.px140), 0);
                setViewMargins(exitButton, getResources().getDimensionPixelOffset(R.dimen.px84), getResources().getDimensionPixelOffset(R.dimen.px19), 0, 0);
                setViewMargins(saveButton, 0, getResources().getDimensionPixelOffset(R.dimen.px19), getResources().getDimensionPixelOffset(R.dimen.px84), 0);
                setViewMargins(handLeftImage, getResources().getDimensionPixelOffset(R.dimen.px84), getResources().getDimensionPixelOffset(R.dimen.px110), 0, 0);
                setViewMargins(handRightImage, 0, getResources().getDimensionPixelOffset(R.dimen.px110), getResources().getDimensionPixelOffset(R.dimen.px84), 0);
            }
        } else if (id == R.id.dl_gkeyboard_edit_step_5) {
            // A boolean preference is set to false only when the guide type argument equals the
            // checked value. This relies on the arguments being present, as newInstance sets them.
            if ("".equals(getArguments().getString(""))) {
                SPController.getInstance().setBooleanValue("", false);
            }
            introduce5Layout.setVisibility(View.GONE);
            // Without a listener the overlay simply stays hidden, and nothing else removes the
            // fragment.
            if (stepListener != null)
                stepListener.onDismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and wires the views; later calls return the same tree, so the
        // guide keeps whatever step it was on.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_gkeyboard_edit_introduce, container, false);
            initViews(rootView);
        } else {
            // A view can have only one parent, so the cached root is detached from its previous
            // container before it is returned again; otherwise adding it would throw.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Can be called before or after the view is created, as long as it happens before the last
     * step is clicked.
     */
    public void setStepListener(GuideDismissCallback stepListener) {
        this.stepListener = stepListener;
    }


    /**
     * Expects the view's params to be RelativeLayout.LayoutParams, so any other parent type makes
     * the cast throw. Setting the params back makes the view request a new layout with the
     * margins.
     */
    private void setViewMargins(View view, int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        view.setLayoutParams(lp);
    }
}
