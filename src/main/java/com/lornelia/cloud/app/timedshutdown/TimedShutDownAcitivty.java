/*
 * Presents a list of idle-logout options and sends the user's choice to TimedShutDownPresenter,
 * which saves it and reports back through onTimeSelected. The rows come from a string array
 * resource. Rows 0 to 3 send a fixed minute count, row 4 opens an input panel for a custom value,
 * and row 5 asks for confirmation before sending a permanent setting. On start the presenter loads
 * the saved setting, and the same callback marks that row, so selectedPosition holds the row last
 * reported, or -1 before any report. A global layout listener keeps the input panel above the soft
 * keyboard and is removed in onDestroy.
 */
package com.lornelia.cloud.app.timedshutdown;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.HangUpBean;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.BigDecimalUtils;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.dialog.OneButtonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimedShutDownAcitivty extends BaseAcitivity<TimedShutDownPresenter> implements TimedShutDownContract.TimedShutDownView,
        BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.view_recycler)
    RecyclerView viewRecycler;
    @BindView(R.id.et_txt)
    EditText etTxt;
    @BindView(R.id.fl_cont)
    FrameLayout flCont;

    /**
     * One entry per string in R.array.hung_up_time. List positions double as the off_type values
     * sent to and received from the presenter, so a reported type must be a valid index here.
     */
    private final List<HangUpBean> hangUpItems = new ArrayList<>();
    private TimedShutDownAdapter adapter;
    /**
     * Row last confirmed by the presenter, or -1 until the first report; onItemClick compares taps
     * against it to skip the row already in force.
     */
    private int selectedPosition = -1;
    private OneButtonDialog tipDialog;
    /**
     * Visible-frame height recorded on the first layout pass and used as the no-keyboard baseline;
     * 0 means not yet measured.
     */
    private int screenHeight = 0;

    /**
     * Empty or blank input is ignored and the panel stays open. Otherwise the text is multiplied
     * by 60 before saving as type 4, so an entry of 2 is sent as 120. The panel and keyboard close
     * without waiting for the server reply.
     */
    private void submitCustomTime() {
        String value = etTxt.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String minutes = BigDecimalUtils.multiply2(value, "60", 0);
        mPresenter.saveHangUpTime(4, minutes);
        hidePanel();
    }

    /**
     * Built non-cancelable, so the user must press a button to leave it. The permanent setting is
     * sent only from onConfirmPermanent, never from the row tap itself.
     */
    private void showConfirmDialog() {
        HintDialog dialog = new HintDialog(mContext);
        dialog.setCancelable(false);
        dialog.setContent("设置后，系统将不再自动注销机器，离开游戏后，若非您主动注销，游戏仍正常计费，确定要继续？");
        dialog.setButtonTexts(getString(R.string.umeng_socialize_cancel_btn_str), getString(R.string.ok));
        dialog.setRightButtonTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
        dialog.setOnButtonClickListener(this::onConfirmPermanent);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void requestShutDown(int timeType, String time) {
        mPresenter.saveHangUpTime(timeType, time);
    }

    private void hidePanel() {
        flCont.setVisibility(View.GONE);
        hideSoftInput();
    }

    private void showTipDialog() {
        // Skipped while the activity is finishing, so a late server reply does not try to show a
        // dialog on a closing window.
        if (!mContext.isFinishing() && tipDialog != null) {
            tipDialog.show();
        }
    }

    private void showSoftInput() {
        // Focus is taken first so the input method attaches to etTxt rather than to whichever view
        // held focus before.
        etTxt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etTxt, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists; in that case there is no
        // token and the keyboard is left as it is.
        View view = getWindow().peekDecorView();
        if (view != null) {
            IBinder binder = view.getWindowToken();
            imm.hideSoftInputFromWindow(binder, 0);
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, TimedShutDownAcitivty.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timed_shutdown;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Order matters: the rows must exist before the adapter receives them, and the load
        // request goes out only after the adapter is set, so its reply can refresh rows.
        buildHangUpItems();
        setupRecyclerView();
        mPresenter.loadHangUpTime();
        registerListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the keyboard listener so layout passes after destruction no longer touch
        // flCont.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    private void buildHangUpItems() {
        String[] hungUpTime = getResources().getStringArray(R.array.hung_up_time);
        int length = hungUpTime.length;
        for (String name : hungUpTime) {
            HangUpBean bean = new HangUpBean();
            bean.setName(name);
            bean.setSelect(false);
            hangUpItems.add(bean);
        }
    }

    private void registerListeners() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Both GO and DONE submit the custom value. Returning true for every action marks it as
        // handled, so the editor's default handling does not run.
        etTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_DONE:
                        submitCustomTime();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void onLayTrack(int state) {
        Map<String, String> map = new HashMap<>();
        map.put("timed_shutdown_result", state + "");
    }

    private void setupRecyclerView() {
        adapter = new TimedShutDownAdapter();
        viewRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        viewRecycler.setAdapter(adapter);
        adapter.setNewData(hangUpItems);
        adapter.setOnItemClickListener(this);
        // The success dialog is built once here and reused by showTipDialog for every later
        // change.
        tipDialog = new OneButtonDialog(mContext);
        tipDialog.setContent(getString(R.string.setting_succ));
        etTxt.setFocusableInTouchMode(true);
    }

    private void onConfirmPermanent(int state) {
        // 2: the confirm button was pressed
        if (2 == state) {
            requestShutDown(5, "永久");
            onLayTrack(6);
        }
    }

    // Pads the input panel by the soft keyboard's height so it stays visible
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The first callback stores the full visible height. Later ones pad by the shortfall:
            // a baseline of 2000 and a visible frame of 1200 with the keyboard up give a bottom
            // padding of 800, and equal heights reset it to 0.
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int currentHeight = r.height();
            if (screenHeight == 0) {
                screenHeight = currentHeight;
            } else {
                if (screenHeight != currentHeight) {
                    int h = screenHeight - currentHeight;
                    flCont.setPadding(0, 0, 0, h);
                } else {
                    flCont.setPadding(0, 0, 0, 0);
                }
            }
        }
    };

    @OnClick(R.id.tv_ok)
    public void sendOk() {
        submitCustomTime();
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Taps on the row already in force are ignored, except row 4, which can always be reopened
        // to enter a new custom value. Any other tap first closes the custom panel.
        if (this.selectedPosition != position || position == 4) {
            hidePanel();
            String value = "";
            switch (position) {
                case 0:
                    value = "15";
                    break;
                case 1:
                    value = "30";
                    break;
                case 2:
                    value = "45";
                    break;
                case 3:
                    value = "60";
                    break;
                // The custom row sends nothing itself; submitCustomTime does once a value is
                // entered, so the early return skips the request below.
                case 4:
                    flCont.setVisibility(View.VISIBLE);
                    etTxt.setCursorVisible(true);
                    showSoftInput();
                    onLayTrack(position + 1);
                    return;
                case 5:
                    showConfirmDialog();
                    break;
                default:
                    break;
            }
            // Row 5 is excluded because its request waits for the confirm button. For rows 0 to 3
            // the position is sent as the type, so row 2 sends type 2 with 45.
            if (5 != position) {
                requestShutDown(position, value);
                onLayTrack(position + 1);
            }
        }
    }

    @Override
    public void onTimeSelected(int type, String time) {
        // The previous row is toggled, not cleared. The tip dialog appears only for changes after
        // the first report, because the initial load arrives with selectedPosition at -1. When
        // type equals the previous row, as when a new custom value is saved on row 4, the two
        // toggles cancel out and the row stays selected while its description updates.
        if (selectedPosition >= 0) {
            showTipDialog();
            hangUpItems.get(selectedPosition).setSelect(!hangUpItems.get(selectedPosition).isSelect());
            if (adapter != null) {
                adapter.notifyItemChanged(selectedPosition);
            }
        }
        hangUpItems.get(type).setSelect(!hangUpItems.get(type).isSelect());
        hangUpItems.get(type).setDes(time);
        if (adapter != null) {
            adapter.notifyItemChanged(type);
        }
        selectedPosition = type;
    }
}
