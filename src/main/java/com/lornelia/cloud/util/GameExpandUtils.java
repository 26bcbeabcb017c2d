package com.lornelia.cloud.util;

import com.lornelia.cloud.bean.ExpandArchiveBean;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.api.BusinessCenterApi;

import io.reactivex.annotations.NonNull;
import app.exception.HttpException2;
import com.lornelia.cloud.net.response.Response;

/**
 * 游戏拓展
 */
public class GameExpandUtils {
    /**
     * Always calls the listener: with the data on a code 200 response, and with null when the
     * global switch is off, the response is null or has another code, or the request fails with an
     * HTTP error.
     */
    public static void fetchExpandArchive(String appfrom, final OnExpandArchiveListener listener) {
        boolean isOpen = (boolean) SpUtils.readAppPreference("EXPAND_GLOBAL_IS_OPEN", false);
        // With the switch off, no request is made and the listener gets null at once on the
        // calling thread.
        if (!isOpen) {
            listener.onExpandArchive(null);
            return;
        }
        RequestHelper.subscribe(
                ApiFactory.createApi(BusinessCenterApi.baseUrl, BusinessCenterApi.class)
                        .loadGameExpandList(appfrom),
                new CommonSubscriber<Response<ExpandArchiveBean>>() {
                    @Override
                    public void onNext(@NonNull Response<ExpandArchiveBean> expandArchiveBean) {
                        if (expandArchiveBean != null && expandArchiveBean.getCode() == 200) {
                            listener.onExpandArchive(expandArchiveBean.getData());
                        } else {
                            listener.onExpandArchive(null);
                        }
                    }

                    @Override
                    protected void handHttpExceptionResponse(HttpException2 exception) {
                        // The base subscriber's handling runs before the toast and the null
                        // callback.
                        super.handHttpExceptionResponse(exception);
                        if (exception != null) {
                            ToastUtil2.showLongText(exception.getMessage());
                        }
                        listener.onExpandArchive(null);
                    }
                });
    }

    public interface OnExpandArchiveListener {
        void onExpandArchive(ExpandArchiveBean expandArchiveBean);
    }
}
