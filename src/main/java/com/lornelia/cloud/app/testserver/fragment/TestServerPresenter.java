/*
 * Submits the user's IDC choice to the server and reports the outcome back to the view. The view
 * is held weakly, and the request is tracked in a disposable set, so onDestroy can cancel it and
 * dismiss the loading dialog. start must run before selectIdc, since the loading dialog shown
 * during the request is created there.
 */
package com.lornelia.cloud.app.testserver.fragment;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.connection.BcApi;
import com.lornelia.cloud.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.util.ChannelHelper;
import com.lornelia.cloud.util.IdcSelector;
import com.lornelia.cloud.util.NetworkUtils;
import com.lornelia.cloud.util.RequestHelper;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.gamestream.core.utils.ToastUtil;

import annotation.NonNull2;
import app.exception.GatewayException;
import app.exception.HttpException2;
import mvp.BaseView;
import response.ApiResponse2;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class TestServerPresenter implements TestServerContract.Presenter {

    private final WeakReference<TestServerContract.View2> viewRef;
    private final io.reactivex.disposables.CompositeDisposable disposables;
    private LoadingDialog loadingDialog;
    private final BcApi api;


    /**
     * Registers itself with the view straight away, which is how the fragment's presenter field
     * gets filled.
     */
    public TestServerPresenter(TestServerContract.View2 viewScenTestActivity) {
        viewRef = new WeakReference<>(viewScenTestActivity);
        viewScenTestActivity.setPresenter(this);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        api = IdcSelector.ApiHolder.getBcApi();
    }

    @Override
    public void start() {
        loadingDialog = new LoadingDialog(viewRef.get().getContext());
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public void selectIdc(SelectedIdcData selectedIdcData, int position) {
        if (!isViewAttached()) {
            return;
        }
        if (selectedIdcData == null) {
            return;
        }
        // The network check is skipped when the view has no context. With a context and no
        // network, an error toast is shown and no request is sent.
        if (viewRef.get().getContext() != null && !NetworkUtils.isNetworkAvailable(viewRef.get().getContext())) {
            viewRef.get().showToast(viewRef.get().getContext().getString(R.string.net_err));
            return;
        }
        loadingDialog.show();
        // The selection is sent as a JSON string of the SelectedIdcData, next to the encoded
        // partner parameters.
        HashMap<String, String> params = new HashMap<>(3);
        params.put("select_idc", GsonHelper.getGson().toJson(selectedIdcData));
        params.put("param_pub", ChannelHelper.buildEncodedPartnerParams());
        // Adding the subscription to the set lets onDestroy cancel a request that is still in
        // flight.
        disposables.add(RequestHelper.subscribe(api.singleSpeedSet(params), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                hideLoading();
                ToastUtil.getInstance().show(e.getMessage());
            }

            @Override
            protected void handleGatewayApiException(GatewayException e) {
                super.handleGatewayApiException(e);
                hideLoading();
                ToastUtil.getInstance().show(e.getMessage());

            }

            @Override
            protected void handleOtherException(Throwable e) {
                super.handleOtherException(e);
                hideLoading();

            }


            @Override
            public void onNext(@NonNull2 ApiResponse2<Object> response) {
                // On success, the confirmed position becomes the selected one in the view,
                // followed by the server's message.
                hideLoading();
                viewRef.get().setSelectedIndex(position);
                viewRef.get().showToast(response.getMsg());
            }
        }));
    }

    @Override
    public BaseView getView() {
        return viewRef.get();
    }

    @Override
    public void onDestroy() {
        hideLoading();
        if (disposables != null)
            disposables.dispose();
    }
}
