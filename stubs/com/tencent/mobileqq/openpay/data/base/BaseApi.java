// Stand-in for the QQ wallet open pay SDK (com.tencent.mobileqq.openpay, not served by any registry): a request to QQ.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
    public String appId;
    public String callbackScheme;
}
