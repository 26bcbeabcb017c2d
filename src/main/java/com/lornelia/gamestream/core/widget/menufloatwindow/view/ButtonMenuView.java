/*
 * Builds a floating menu from an inflated layout with two radio groups of buttons, and passes each
 * click on to a ButtonMenuListener. The two groups act as one selection: checking an item in
 * either group clears the other, through a pair of listeners that detach themselves while
 * clearing. setButtonChange picks a top item by index and shows only that item's dot. The
 * local-mode branch in initViews and setPackAddTime decide which time, leave and logout buttons
 * appear. The static GameStreamActivity.isLocalMode flag is read only at construction and in
 * setPackAddTime, so changing it later does not redo the setup done in initViews.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.menufloatwindow.ButtonMenuListener;

public class ButtonMenuView extends FrameLayout implements View.OnClickListener {
    private final Context context;
    private ButtonMenuListener listener;
    private LinearLayout leftPanel;
    private LinearLayout rightPanel;
    private RadioButton btnHomePage;
    private RadioButton btnShortcutKey;
    private RadioButton btnOperation;
    private RadioButton btnFrame;
    private RadioButton btnFunction;
    private RadioGroup topRadioGroup;
    private RadioGroup bottomRadioGroup;
    private RadioButton btnCancel;
    private ImageView dotHomePage;
    private ImageView dotShortcutKey;
    private ImageView dotOperation;
    private ImageView dotFrame;
    private ImageView dotFunction;
    private RadioButton btnPackTime;
    private ImageView discountIcon;
    private RadioButton btnAddTime;

    // Checking an item in one group clears the other group without re-triggering its listener
    private final RadioGroup.OnCheckedChangeListener topGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // A -1 id arrives when a group is cleared, so ignoring it stops a clear from spreading
            // into the other group.
            if (checkedId != -1) {
                // The bottom listener is detached before clearCheck, so the clear does not call
                // back into the top group and undo the new selection. It is reattached afterwards
                // to restore the pairing.
                bottomRadioGroup.setOnCheckedChangeListener(null);
                bottomRadioGroup.clearCheck();
                bottomRadioGroup.setOnCheckedChangeListener(bottomGroupListener);
            }
        }
    };

    /**
     * Mirrors topGroupListener. Each anonymous class reads the other listener field only when its
     * callback runs, after both fields are set, so the forward reference is not null.
     */
    private final RadioGroup.OnCheckedChangeListener bottomGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            if (checkedId != -1) {
                topRadioGroup.setOnCheckedChangeListener(null);
                topRadioGroup.clearCheck();
                topRadioGroup.setOnCheckedChangeListener(topGroupListener);
            }
        }
    };

    /**
     * The listener is stored before initViews, and every button click below is passed to it. The
     * view is fully wired once the constructor returns.
     */
    public ButtonMenuView(Context context, ButtonMenuListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initViews();
    }


    private void initViews() {
        // Inflating with attachToRoot true makes the layout a child of this FrameLayout, which
        // lets the findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_button, this, true);
        RelativeLayout rlBg = findViewById(R.id.dl_menu_view_button_rl_bg);
        topRadioGroup = findViewById(R.id.rg1);
        btnHomePage = findViewById(R.id.btn_homePage);
        btnShortcutKey = findViewById(R.id.btn_shortcutkey);
        btnOperation = findViewById(R.id.btn_operation);
        btnFrame = findViewById(R.id.btn_frame);
        btnFunction = findViewById(R.id.btn_function);

        bottomRadioGroup = findViewById(R.id.rg2);
        RadioButton btnRecharge = findViewById(R.id.btn_Recharge);
        btnPackTime = findViewById(R.id.btn_packTime);
        btnAddTime = findViewById(R.id.btn_addtime);
        RadioButton btnBroadcast = findViewById(R.id.btn_broadcast);
        btnCancel = findViewById(R.id.btn_cancel);
        RadioButton btnCancelLocal = findViewById(R.id.btn_cancel_local);
        RadioButton btnLeave = findViewById(R.id.btn_leave);


        View leftChange = findViewById(R.id.btn_left_change);
        View rightChange = findViewById(R.id.btn_right_change);


        leftPanel = findViewById(R.id.left);
        rightPanel = findViewById(R.id.right);

        dotHomePage = findViewById(R.id.dot_homepage);
        dotShortcutKey = findViewById(R.id.dot_shortcutkey);
        dotOperation = findViewById(R.id.dot_operation);
        dotFrame = findViewById(R.id.dot_frame);
        dotFunction = findViewById(R.id.dot_function);

        TextView tvOnlineDuration = findViewById(R.id.tv_online_duration);
        discountIcon = findViewById(R.id.iv_discount);

        // In local mode the background changes, and the time purchase, discount, leave, duration
        // and server logout controls are hidden, leaving the local logout button visible.
        if (GameStreamActivity.isLocalMode) {
            rlBg.setBackground(getResources().getDrawable(R.mipmap.dl_menu_background_bottom_local));
            btnPackTime.setVisibility(GONE);
            btnAddTime.setVisibility(GONE);
            discountIcon.setVisibility(GONE);
            btnLeave.setVisibility(GONE);
            tvOnlineDuration.setVisibility(GONE);
            btnCancel.setVisibility(GONE);
            btnCancelLocal.setVisibility(VISIBLE);
        } else {
            discountIcon.setVisibility(VISIBLE);
            btnLeave.setVisibility(VISIBLE);
            tvOnlineDuration.setVisibility(VISIBLE);
            btnCancel.setVisibility(VISIBLE);
            btnCancelLocal.setVisibility(GONE);
        }

        // Every button shares this one click handler, including hidden ones. A GONE view receives
        // no clicks, so only the visible logout variant can fire.
        btnHomePage.setOnClickListener(this);
        btnShortcutKey.setOnClickListener(this);
        btnOperation.setOnClickListener(this);
        btnFrame.setOnClickListener(this);
        btnFunction.setOnClickListener(this);
        btnCancelLocal.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
        btnBroadcast.setOnClickListener(this);
        btnPackTime.setOnClickListener(this);
        btnAddTime.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnLeave.setOnClickListener(this);
        leftChange.setOnClickListener(this);
        rightChange.setOnClickListener(this);
        // The group listeners are attached last, after every field they touch has been looked up.
        topRadioGroup.setOnCheckedChangeListener(topGroupListener);
        bottomRadioGroup.setOnCheckedChangeListener(bottomGroupListener);
    }


    /**
     * Uses INVISIBLE rather than GONE, so the dots keep their space and the buttons do not shift.
     */
    public void hideDots() {
        dotHomePage.setVisibility(INVISIBLE);
        dotShortcutKey.setVisibility(INVISIBLE);
        dotOperation.setVisibility(INVISIBLE);
        dotFrame.setVisibility(INVISIBLE);
        dotFunction.setVisibility(INVISIBLE);
    }

    /**
     * GONE takes both side panels out of the layout entirely. showPanels reverses this.
     */
    public void hidePanels() {
        leftPanel.setVisibility(GONE);
        rightPanel.setVisibility(GONE);
    }

    public void showPanels() {
        leftPanel.setVisibility(VISIBLE);
        rightPanel.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {

        // Dispatches by view id. Ids not matched below are ignored.
        int id = view.getId();

        if (id == R.id.btn_homePage) {  //首页
            listener.onHomePageClick();

        } else if (id == R.id.btn_shortcutkey) {    //快捷键
            listener.onShortcutKeyClick();

        } else if (id == R.id.btn_operation) {
            listener.onOperationClick();

        } else if (id == R.id.btn_frame) {
            listener.onFrameClick();

        } else if (id == R.id.btn_function) {
            listener.onFunctionClick();

        } else if (id == R.id.btn_Recharge) {   //充值
            listener.onRechargeClick();

        } else if (id == R.id.btn_packTime) {
            listener.onPackTimeClick();

        } else if (id == R.id.btn_broadcast) {  //广播
            listener.onBroadcastClick();

        } else if (id == R.id.btn_cancel || id == R.id.btn_cancel_local) {  //注销

            // Both logout buttons, server and local, lead to the same callback.
            listener.onLogoutClick();

        } else if (id == R.id.btn_leave) {  //离开
            listener.onLeaveClick();
        } else if (id == R.id.btn_left_change) {    //左右手切换(左手)
            listener.onLeftHandClick();

        } else if (id == R.id.btn_right_change) {   //左右手切换(右手)
            listener.onRightHandClick();

        } else if (id==R.id.btn_addtime){   //增加时长
            // The add-time button reuses onPackTimeClick, so the listener cannot tell it apart
            // from the pack-time button.
            listener.onPackTimeClick();

        }

    }


    /**
     * Items 0–4 check the top buttons in order (home, shortcut, operation, frame, function) and
     * show only that item's dot. An item of -1 clears the top selection and every dot but leaves
     * the bottom group as it is. Any other value changes nothing. For example, item 2 clears the
     * bottom group (its listener gets -1 and ignores it), checks btnOperation, hides all five
     * dots, then shows dotOperation.
     */
    public void setButtonChange(int item) {
        if (item == 0) {
            bottomRadioGroup.check(-1);
            btnHomePage.setChecked(true);
            hideDots();
            dotHomePage.setVisibility(VISIBLE);
        }

        if (item == 1) {
            bottomRadioGroup.check(-1);
            btnShortcutKey.setChecked(true);
            hideDots();
            dotShortcutKey.setVisibility(VISIBLE);
        }

        if (item == 2) {
            bottomRadioGroup.check(-1);
            btnOperation.setChecked(true);
            hideDots();
            dotOperation.setVisibility(VISIBLE);
        }

        if (item == 3) {
            bottomRadioGroup.check(-1);
            btnFrame.setChecked(true);
            hideDots();
            dotFrame.setVisibility(VISIBLE);
        }

        if (item == 4) {
            bottomRadioGroup.check(-1);
            btnFunction.setChecked(true);
            hideDots();
            dotFunction.setVisibility(VISIBLE);
        }

        if (item == -1) {
            topRadioGroup.check(-1);
            hideDots();
        }


    }

    /**
     * 是否优惠时段
     */
    public void setIsDiscount(boolean isDiscount) {
        // Only the icon's background image changes. Its visibility was fixed in initViews.
        discountIcon.setBackgroundResource(isDiscount ? R.mipmap.dl_menu_preferential_period : R.mipmap.dl_menu_online_duration);
    }

    /**
     * 是否显示注销按钮
     */
    public void setLogoutOutVisible(boolean visible) {
        // Affects only the server logout button. The local logout button keeps the visibility set
        // in initViews.
        btnCancel.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A value of 1 hides both time buttons, 2 shows only pack time, and 3 shows only add time.
     * Other values keep the current state. In local mode the method returns first, so the buttons
     * hidden in initViews stay hidden.
     */
    public void setPackAddTime(int packAddTime) {
        if (GameStreamActivity.isLocalMode) {
            return;
        }
        if (packAddTime == 1) {
            btnPackTime.setVisibility(GONE);
            btnAddTime.setVisibility(GONE);
        } else if (packAddTime == 2) {
            btnPackTime.setVisibility(VISIBLE);
            btnAddTime.setVisibility(GONE);
        } else if (packAddTime == 3) {
            btnPackTime.setVisibility(GONE);
            btnAddTime.setVisibility(VISIBLE);
        }

    }
}
