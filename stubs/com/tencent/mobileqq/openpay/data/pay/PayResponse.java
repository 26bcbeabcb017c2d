// Stand-in for the QQ wallet open pay SDK (com.tencent.mobileqq.openpay, not served by any registry): a payment answer.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
}
