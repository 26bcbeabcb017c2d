/*
 * Shows the detail screen for one extension item, identified by the "goodId" intent extra. It
 * loads a description page into a web view inside a frame, asks the presenter for the item's
 * details, and fills the labels when onExpandDetailLoaded receives them. The loaded item is kept
 * in expandDetail, which the click handler, the presenter callbacks and getPayType all read, so
 * those paths rely on a detail load having finished first. The buy button either opens the service
 * info screen for an owned item or calls the presenter's deleteItem, and the archive button asks
 * for confirmation before calling updateItem. setRefreshing and setLoading are the presenter's
 * result callbacks for those two actions.
 */
package com.lornelia.cloud.app.expandmall;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.expandmall.presenter.ExpandOperatePresenter;
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.lornelia.cloud.app.webview.SysWebViewHolder;
import com.lornelia.cloud.app.webview.WebViewHolder;
import com.lornelia.cloud.app.webview.X5WebViewHolder;
import com.lornelia.cloud.bean.ExpandDetailBean;
import com.lornelia.cloud.components.ServiceHelper;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.lornelia.cloud.net.api.ApiUrls;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.wiget.dialog.BuyExpandSuccessDialog;
import com.lornelia.dlbaselib.util.ToastUtils;
import com.lornelia.dlbaselib.weight.HintDialog2;

import app.contract.ExpandDetailContract;
import event.RefreshEvent;

import java.util.HashMap;
import java.util.Map;

public class ExpandDetailActivity extends BaseAcitivity<ExpandOperatePresenter> implements ExpandDetailContract.View2 {

    @BindView(R.id.title_bar)
    DLTitleBar titleBar;
    @BindView(R.id.tv_expand_name)
    TextView tvExpandName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_expand_fire)
    TextView tvExpandFire;

    @BindView(R.id.tv_function)
    TextView tvFunction;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_have_buy)
    TextView tvHaveBuy;
    @BindView(R.id.tv_buy_expand)
    TextView tvBuyExpand;
    @BindView(R.id.tv_start_game)
    TextView tvStartGame;
    @BindView(R.id.tv_type_des)
    TextView tvTypeDes;
    @BindView(R.id.wb_expand_detail)
    FrameLayout mWebviewFr;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_archive)
    TextView tvArchive;
    @BindView(R.id.webViewAct_progressBar)
    ProgressBar mProgressBar;

    /**
     * Chosen once in initViews by API level; the rest of the class uses only the WebViewHolder
     * calls shared by both kinds.
     */
    private WebViewHolder webViewHolder;
    /**
     * Read from the intent; reused for the description URL, every presenter request and the reload
     * after a successful claim.
     */
    private String goodId;
    /**
     * Null until onExpandDetailLoaded runs; while it is null the buy button requests the detail
     * again instead of acting.
     */
    private ExpandDetailBean.ListBean expandDetail;
    /**
     * The back handler in initEvent is attached to this second title bar, not to titleBar.
     */
    @BindView(R.id.title_bar2)
    DLTitleBar titleBar2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expand_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler; it runs after super.onCreate.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        goodId = getIntent().getStringExtra("goodId");
        // Below API 23 (M) the X5 holder is used, otherwise the system one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            webViewHolder = X5WebViewHolder.instance(this,mProgressBar);
        } else {
            webViewHolder = SysWebViewHolder.instance(this,mProgressBar);
        }
        // The holder is attached to the frame and its cookies are set up before the first loadUrl.
        webViewHolder.initWebView(mWebviewFr);
        webViewHolder.initCookie();
        // Example: with goodId "15" this requests the base URL followed by
        // gameExtensionDesc?goodsId=15; a missing extra is concatenated as the text "null".
        webViewHolder.loadUrl(ApiUrls.getApiBaseUrl() + "gameExtensionDesc?goodsId=" + goodId);

        // The reply arrives in onExpandDetailLoaded, which fills expandDetail.
        mPresenter.getExpandDetail(goodId);
    }

    @Override
    protected void initEvent() {
        titleBar2.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarClickListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action 2 closes the screen; any other title bar action is ignored.
                if (action == 2) {
                    finish();
                }
            }
        });
    }


    @OnClick({R.id.tv_buy_expand, R.id.tv_start_game, R.id.tv_archive})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_buy_expand:
                //1、未拥有时：点击时先领取；2、已拥有时：点击直接启动游戏
                if (expandDetail == null) {
                    mPresenter.getExpandDetail(goodId);
                    return;
                }
                // is_own 1 means owned, so the game is launched with the product code; any other
                // value goes to deleteItem, whose success is reported through setRefreshing.
                if (expandDetail.getIs_own() == 1) {
                    NewServiceInfoActivity.startWithExpandFlag(mContext, expandDetail.getProduct_code(), true);
                } else {
                    mPresenter.deleteItem(goodId);
                }
                break;
            case R.id.tv_start_game:
                // Same launch as the owned buy button; onExpandDetailLoaded makes this button
                // visible for owned type 4 items.
                NewServiceInfoActivity.startWithExpandFlag(mContext, expandDetail.getProduct_code(), true);
                break;
            case R.id.tv_archive:
                HintDialog2.create(mContext)
                        .setTitleText("激活存档")
                        .setContent("若您已激活过本存档，可能会造成已有存档丢失，是否启动？")
                        .setLeftText("取消")
                        .setRightText("确认")
                        .setClickListener(new HintDialog2.ButtonClickListener() {
                            @Override
                            public void onClick2(int whichBtn) {
                                // Only the right (confirm) button calls updateItem(goodId, "1");
                                // cancel does nothing, and the result comes back through
                                // setLoading.
                                if (HintDialog2.isRightButton(whichBtn)) {
                                    mPresenter.updateItem(goodId, "1");
                                }
                            }
                        })
                        .show();

                break;
        }
    }

    @Override
    public void onExpandDetailLoaded(ExpandDetailBean expandDetailBean) {
        // Replaces expandDetail with the bean's item; every later click and callback reads this
        // instance.
        expandDetail = expandDetailBean.getList();
        tvExpandName.setText(expandDetail.getGoods_name());
        tvId.setText(String.valueOf(expandDetail.getGoods_id()));
        tvExpandFire.setText(String.valueOf(expandDetail.getTotal_heat()));
        // Shows "Start game" when is_own is 1 and "Claim now" for every other value.
        tvBuyExpand.setText(expandDetail.getIs_own() == 1 ? "启动游戏" : "立即领取");

        // Types 1 to 4 set the two type labels; any other type leaves them as they were.
        switch (expandDetail.getType()) {
            case 1:
                tvTypeDes.setText("模组说明");
                tvFunction.setText("模组");
                break;
            case 2:
                tvTypeDes.setText("工具说明");
                tvFunction.setText("工具");

                break;
            case 3:
                tvTypeDes.setText("DLC说明");
                tvFunction.setText("DLC");

                break;
            case 4:
                tvTypeDes.setText("存档说明");
                tvFunction.setText("存档");
                // Only type 4 changes button visibility: when owned, buy is hidden and archive and
                // start game are shown, and when not owned it is the reverse; other types keep the
                // layout's visibility.
                tvBuyExpand.setVisibility(expandDetail.getIs_own() == 1 ? View.GONE : View.VISIBLE);
                tvArchive.setVisibility(expandDetail.getIs_own() == 1 ? View.VISIBLE : View.GONE);
                tvStartGame.setVisibility(expandDetail.getIs_own() == 1 ? View.VISIBLE : View.GONE);
                break;
        }

        tvApply.setText(expandDetail.getGame_name());
        tvHaveBuy.setText(expandDetail.getIs_own() == 1 ? "（已获得）" : "（未获得）");
        // Owned items get colour cl_30ce89, all others cl_99.
        tvHaveBuy.setTextColor(expandDetail.getIs_own() == 1 ?
                ContextCompat.getColor(mContext, R.color.cl_30ce89) :
                ContextCompat.getColor(mContext, R.color.cl_99));
        // The loaded bitmap is set as the view's background, not as its image source.
        ImageLoader.loadBitmapCallback(mContext, expandDetail.getGoods_bg_img(), ivBg,
                new ImageLoader.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        ivBg.setBackground(new BitmapDrawable(getResources(), bitmap));

                    }
                });

    }

    @Override
    public void setRefreshing(boolean show) {
        // true reports a successful claim: the detail is reloaded, the success dialog is shown and
        // a RefreshEvent is published for other listeners; false does nothing.
        if (show) {
            //刷新界面
            mPresenter.getExpandDetail(goodId);

            // 显示购买成功dialog
            new BuyExpandSuccessDialog(mContext).show();
            // 刷新列表

            RxBus.getInstance().publish(new RefreshEvent());


            Map<String,Object> params = new HashMap<>(5);
            // getPayType returns "4" only for coin type 1, so that case records 0; for example
            // coin type 2 gives type_pay "3" and the item's own price.
            params.put("total_value",getPayType().equals("4") ? 0 : expandDetail.getPrice());
            params.put("item_id", String.valueOf(expandDetail.getGoods_id()));
            params.put("title",expandDetail.getGoods_name());
            // Same type names as the labels in onExpandDetailLoaded; types outside 1 to 4 add no
            // title_type entry.
            switch (expandDetail.getType()) {
                case 1:
                    params.put("title_type", "模组");
                    break;
                case 2:
                    params.put("title_type", "工具");
                    break;
                case 3:
                    params.put("title_type", "DLC");
                    break;
                case 4:
                    params.put("title_type", "存档");
                    break;
            }
            params.put("type_pay", getPayType());


        }
    }

    @Override
    public void setLoading(boolean show) {
        // 激活存档成功
        if (show) {
            //设置标记 从拓展包进入游戏
            CloudDataStore.putAppPreference("IS_FROM_EXPAND", true);

            // mContext is cast to AppCompatActivity for the connection, and the preference flag is
            // written before connecting.
            ServiceHelper.getInstance().connect((AppCompatActivity) mContext, expandDetail.getProduct_code());
        } else {
            // On failure only the toast is shown ("activation failed"); no flag is stored.
            ToastUtils.show("激活失败");
        }
    }

    // 根据货币类型得到支付方式编号
    private String getPayType() {
        // Example: coin type 1 gives "4", coin type 2 gives "3", and any other value, 0 included,
        // gives "2".
        switch (expandDetail.getCoin_type()) {
            case 1:
                return "4";
            case 2:
                return "3";
            default:
                return "2";
        }
    }
}
