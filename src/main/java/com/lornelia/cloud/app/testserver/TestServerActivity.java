/*
 * Shows the server speed-test screen: a tab indicator and pager list the test nodes, and a single
 * button starts or cancels a latency test run by the shared DefaultTestServerManager instance. The
 * presenter delivers the node list through onSpeedListLoaded. That method keeps the delay
 * thresholds and explanation text, sorts the list and hands it to both adapters. The button needs
 * that list before a test can start. Test progress flows back through speedCallback, which updates
 * node speeds, the progress bar and the button label. When opened with a resId, the pager jumps
 * once to that node, the tabs are hidden and setScanScroll receives false.
 */
package com.lornelia.cloud.app.testserver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalong.tablayoutindicator.MagicIndicator;
import com.dalong.tablayoutindicator.buildins.commonnavigator.CommonNavigator;
import com.dalong.tablayoutindicator.IndicatorHelper;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.testserver.testnetwork.DefaultTestServerManager;
import com.lornelia.cloud.app.testserver.testnetwork.TestNetworkManager;
import com.lornelia.cloud.app.testserver.widget.TestServerTitleAdapter;
import com.lornelia.cloud.app.testserver.widget.TestServerVPAdapter;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.lornelia.cloud.data.io.connection.SpeedListRes;
import com.lornelia.cloud.util.AppCacheUtil;
import com.fennevia.view.NoScrollViewPager;
import com.lornelia.cloud.wiget.dialog.OneButtonDialog2;
import com.lornelia.dlbaselib.util.ToastUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server speed-test screen. The tester comes from the shared DefaultTestServerManager.Companion,
 * so a test started earlier can still be running when this screen reopens.
 */
public class TestServerActivity extends BaseAcitivity implements TestServerContract.View2, TestServerTitleAdapter.OnTitleClickListener {

    /**
     * Intent key for the node to open on; absent when the screen is started through launch.
     */
    private static final String EXTRA_RES_ID = "resid";

    @BindView(R.id.title_bar)
    DLTitleBar mTitleBar;
    @BindView(R.id.tesetServer_viewpager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.testServer_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.testServer_testbtn)
    TextView mTestServerBtn;
    @BindView(R.id.testServer_MagicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.testServer_progress_layout)
    View mTestProgressLayout;
    private TestServerTitleAdapter indicatorAdapter;
    private TestServerVPAdapter pagerAdapter;
    /**
     * Assigned only through setPresenter; onDestroy checks it for null.
     */
    private TestServerContract.Presenter presenter;
    private OneButtonDialog2 helpDialog;

    /**
     * Built once in bindSpeedCallback and attached to each tester this screen starts or resumes.
     */
    private TestNetworkManager.OnTestUpdateListener speedCallback;
    private List<SpeedListRes.ListResponse> speedList;
    /**
     * Null until this screen resumes a running test or starts one, and set back to null by a
     * manual cancel.
     */
    private DefaultTestServerManager speedTester;
    /**
     * Latest node list from the presenter; a test can't start while it is null.
     */
    private SpeedListRes speedListRes;
    /**
     * Set to false when a test starts and flipped on each finish callback, so the first finish
     * after a start passes true to stopTest as showToast.
     */
    private boolean testCancelled = false;
    private String explainText;
    /**
     * Thresholds handed to sortSpeedList; they start at 0 and keep their previous value when a
     * response omits them.
     */
    private int goodDelay, generalDelay;
    // only the first loaded list jumps to the requested resId
    private boolean firstLoad = true;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TestServerActivity.class));
    }

    /**
     * A resid makes the screen jump to that node's page and hide the tabs.
     */
    public static void launchWithResId(Context context, String resid) {
        Intent intent = new Intent(context, TestServerActivity.class);
        intent.putExtra(EXTRA_RES_ID, resid);
        context.startActivity(intent);
    }

    /**
     * Read once from the intent in initViews; empty or null means the full tabbed list.
     */
    private String resId;


    private void bindSpeedCallback() {
        // statusCode: 2 testing, 3 finished, 4 failed, 1 stopped
        speedCallback = (statusCode, progress, response, requests) -> {
            switch (statusCode) {
                case 2:
                    // A progress update may come without a node; the bar and label still advance.
                    if (response != null){
                        GSLog.info("-idcInfo--> getResId = " + response.getResId() + " ,getDelay = " + response.getDelay() +" ,getResId = " + response.getResId());

                        pagerAdapter.updateIdcSpeed(response);
                    }

                    mTestServerBtn.setSelected(true);
                    // The label is the cancel text, two spaces and the percent, so progress 40
                    // ends in "  40%"; testServerBtnClicked treats a "%" in the label as a running
                    // test.
                    mTestServerBtn.setText(getString(R.string.test_server_cancel) + "  " + progress + "%");
                    mProgressBar.setProgress(progress);
                    break;
                case 3:
                    testCancelled = !testCancelled;
                    presenter.stopTest(false, testCancelled);
                    mTestServerBtn.setText(getString(R.string.test_server_start));
                    mTestServerBtn.setSelected(false);
                    // Only this finish case and a manual cancel reset the shared tester; failure
                    // (4) and stop (1) only restore the start label.
                    DefaultTestServerManager.Companion.reset();
                    break;
                case 4:
                    mTestServerBtn.setText(getString(R.string.test_server_start));
                    showToast(getString(R.string.netQuestion_needTestNet));
                    mTestServerBtn.setSelected(false);
                    break;
                case 1:
                    mTestServerBtn.setText(getString(R.string.test_server_start));
                    mTestServerBtn.setSelected(false);
                    break;
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_server;
    }

    @Override
    protected View getLoadingTargetView() {
        return mViewPager;
    }

    @Override
    public void initTitleBar() {
        getmTitleBar().setOnTitleBarClickListener(new DLTitleBar.OnTitleBarClickListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Actions 1 and 2 both close the screen; 3 opens the help dialog.
                switch (action) {
                    case 1:
                    case 2:
                        finish();
                        break;
                    case 3:
                        // The dialog is created once and reused, but its content is set on every
                        // open because explainText may arrive after the first open.
                        if (helpDialog == null) {
                            helpDialog = new OneButtonDialog2(TestServerActivity.this);
                        }
                        helpDialog.setTitle(getString(R.string.test_server_help_title));
                        if (!TextUtils.isEmpty(explainText)) {
                            helpDialog.setContent(explainText);
                        } else {
                            helpDialog.setContent(getString(R.string.test_server_help_hint));
                        }
                        helpDialog.setButtonText(getString(R.string.i_know));
                        helpDialog.show();
                        trackSpeedAction("2");
                        break;
                }
            }
        });
    }

    /**
     * Action "1" comes from the test button and "2" from the help dialog.
     */
    private void trackSpeedAction(String action) {
        Map<String, String> eventParams = new HashMap<>(1);
        eventParams.put("setting_speedtest_button_action", action);
    }


    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        new TestServerPresenter(this).start();
        resId = getIntent().getStringExtra(EXTRA_RES_ID);
        CommonNavigator navigator = new CommonNavigator(getContext());
        indicatorAdapter = new TestServerTitleAdapter(this, null, this);
        navigator.setAdapter(indicatorAdapter);
        magicIndicator.setNavigator(navigator);

        pagerAdapter = new TestServerVPAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        IndicatorHelper.bind(magicIndicator, mViewPager);

        bindSpeedCallback();

        // With no shared tester, the button shows the start state. Otherwise a test started
        // earlier is still running, and this screen takes over its listener and current progress.
        if (DefaultTestServerManager.Companion.hasNoInstance()) {
            mTestServerBtn.setSelected(false);
            mTestServerBtn.setText(getString(R.string.test_server_start));
        } else {
            // a test is still running: resume showing its progress
            mTestServerBtn.setSelected(true);
            speedTester = DefaultTestServerManager.Companion.getOrCreateInstance();
            mProgressBar.setProgress(speedTester.getProgressValue());
            mTestServerBtn.setText(getString(R.string.test_server_cancel) + "  " + speedTester.getProgressValue() + "%");
            speedTester.setListener(speedCallback);
        }
        // With a resId, the tabs are hidden and setScanScroll gets false, so the screen stays on
        // the page picked in onSpeedListLoaded.
        mViewPager.setScanScroll(TextUtils.isEmpty(resId));
        magicIndicator.setVisibility(TextUtils.isEmpty(resId) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNetChangeListener(int netStateNotConnect) {

    }

    @Override
    public List<SpeedListRes.ListResponse> getSpeedList() {
        return speedList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onSpeedListLoaded(SpeedListRes speedListRes) {
        // A null response hides the progress area and keeps any earlier list and thresholds.
        if (speedListRes == null){
            mTestProgressLayout.setVisibility(View.GONE);
            return;
        }
        // Each threshold is copied only when both delay_param and that value are present.
        if (speedListRes.getExtra() != null) {
            explainText = speedListRes.getExtra().getExplainCon();
            if (speedListRes.getExtra().getDelay_param() != null && speedListRes.getExtra().getDelay_param().getGood() != null) {
                goodDelay = speedListRes.getExtra().getDelay_param().getGood();
            }
            if (speedListRes.getExtra().getDelay_param() != null && speedListRes.getExtra().getDelay_param().getGeneral() != null) {
                generalDelay = speedListRes.getExtra().getDelay_param().getGeneral();
            }
        }
        mTestProgressLayout.setVisibility(View.VISIBLE);
        this.speedListRes = speedListRes;
        // The presenter sorts with the thresholds just read, so they must be set before this call.
        this.speedList = presenter.sortSpeedList(speedListRes.getList(), goodDelay, generalDelay);
        // The jump to resId happens only on the first load, so later reloads keep the page the
        // user is on.
        if (firstLoad){
            firstLoad = false;
            if (!TextUtils.isEmpty(resId)){
                int position = 0;
                // position counts the entries before the match: for resids 11, 12, 13 and resId
                // "12" it ends at 1; with no match it ends at the list size.
                for (SpeedListRes.ListResponse res : speedList) {
                    if (String.valueOf(res.getResid()).equals(resId)){
                        break;
                    }else {
                        position ++;
                    }
                }
                if (mViewPager!= null){
                    final int finalPosition = position;
                    // Posted so setCurrentItem runs after this method returns, by which time
                    // showSpeedList below has given the pager its pages.
                    mViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            mViewPager.setCurrentItem(finalPosition, false);
                            Map<String, String> eventParams = new HashMap<>(1);
                            eventParams.put("configuration", "" + finalPosition);
                        }
                    });
                }
            }
        }
        indicatorAdapter.setTitles(speedList);
        showSpeedList(speedList);
    }

    @Override
    public void setPresenter(TestServerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @OnClick(R.id.testServer_testbtn)
    public void testServerBtnClicked() {
        trackSpeedAction("1");

        if (speedTester != null) {
            // A test counts as running when the tester reports status 2 or the label still shows a
            // percent from a progress update.
            if (speedTester.getStatusCode() == 2 || mTestServerBtn.getText().toString().contains("%")) {
                speedTester.cancelTests();
                // Cancels, then drops both the shared instance and this reference, so the next
                // click takes the start path with a fresh getOrCreateInstance.
                DefaultTestServerManager.Companion.reset();
                speedTester = null;
                mTestServerBtn.setSelected(false);
                mTestServerBtn.setText(getString(R.string.test_server_start));
            } else {
                // Without a loaded list, a toast is shown and nothing starts.
                if (speedListRes == null) {
                    ToastUtils.show("\u8bf7\u7a0d\u540e\u91cd\u8bd5...");
                    return;
                }
                testCancelled = false;
                speedTester = DefaultTestServerManager.Companion.getOrCreateInstance();
                if (speedTester != null) {
                    speedTester.setListener(speedCallback);
                    speedTester.prepareTestNetwork(speedListRes, false, false);
                }
                // The list just handed to the tester is saved as JSON under key_latency_extra.
                AppCacheUtil.putString("key_latency_extra", GsonHelper.getGson().toJson(speedListRes));
                mTestServerBtn.setSelected(true);
                mProgressBar.setProgress(0);
                mTestServerBtn.setText(getString(R.string.test_server_cancel) + "  0%");
                MobclickAgent.onEvent(this,"CS_AN");
            }
        } else {
            // Same start sequence as above, for a click when this screen holds no tester yet.
            if (speedListRes == null) {
                ToastUtils.show("\u8bf7\u7a0d\u540e\u91cd\u8bd5...");
                return;
            }
            testCancelled = false;
            speedTester = DefaultTestServerManager.Companion.getOrCreateInstance();
            speedTester.setListener(speedCallback);
            speedTester.prepareTestNetwork(speedListRes, false, false);
            AppCacheUtil.putString("key_latency_extra", GsonHelper.getGson().toJson(speedListRes));
            mTestServerBtn.setSelected(true);
            mTestServerBtn.setText(getString(R.string.test_server_cancel) + "  0%");
            MobclickAgent.onEvent(this,"CS_AN");
        }
    }

    @Override
    public void onTitleClick(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
            Map<String, String> eventParams = new HashMap<>(1);
            eventParams.put("configuration", "" + position);
        }
    }

    @Override
    public void showSpeedList(List<SpeedListRes.ListResponse> speedList) {
        pagerAdapter.setData(speedList);
    }

}
