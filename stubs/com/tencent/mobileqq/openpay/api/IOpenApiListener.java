// Stand-in for the QQ wallet open pay SDK (com.tencent.mobileqq.openpay, not served by any registry).
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
