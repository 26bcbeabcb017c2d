/*
 * Wraps an optional error code and message, substituting fallbacks when either is null. It also
 * lists the SDK's numeric error codes by range: the 1000s are general internal failures, the 2000s
 * are free-flow interface errors and the 4000s are QoS errors.
 */
package cn.valronor.sdk.base.error

/**
 * Equality and hashCode compare the raw nullable values, so ErrorInternal(null, "x") is not equal
 * to ErrorInternal(1000, "x"), even though both report code 1000.
 */
data class ErrorInternal(private val _code: Int?, private val _message: String?) {
    /**
     * A null code falls back to ERR_UNKNOWN, so ErrorInternal(null, null) reports code 1000 and
     * the message "Unknown Error".
     */
    val code: Int
        get() = _code ?: ERR_UNKNOWN

    val message: String
        get() = _message ?: "Unknown Error"

    companion object {
        const val ERR_UNKNOWN: Int = 1000                      //流量优享内部错误
        const val ERR_INTERNET_DISCONNECTED: Int = 1001        //网络无连接
        const val ERR_EMPTY_DATA: Int = 1002                   //数据为空
        const val ERR_NULL_CONTEXT: Int = 1003                 //context为空
        const val ERR_FAIL_GETTING_PARAM: Int = 1004           //参数获取失败
        const val ERR_ILLEGAL_PARAM: Int = 1005                 //参数不合法

        /**
         * 流量优享接口错误
         */
        const val ERR_FREE_FLOW_ON_WIFI: Int = 2001            //未连接免流网络（如wifi）
        const val ERR_REEDIT_FREE_FLOW: Int = 2002             //已经处于免流模式能不能重复确定以打开免流
        const val ERR_EDIT_FREE_FLOW_IN_WRONG_STATE: Int = 2003 //在符合免流条件时才能确定免流状态
        const val ERR_FREE_FLOW_IS_USED_UP: Int = 2004         //手机流量用完
        const val ERR_PERMISSION_NOT_GRANTED: Int = 2005       //免流权限（vpn权限）没有打开
        const val ERR_CHANGE_VPN_STATE: Int = 2006             //改变VPN连接状态失败
        const val ERR_FAIL_GETTING_FREE_FLOW_CONFIG: Int = 2007 //获取免流app配置信息失败
        const val ERR_BAD_FREE_FLOW_CONFIG: Int = 2008         //从服务器获到的免流配置错误
        const val ERR_FAIL_AUTHENTICATE: Int = 2009            //免流鉴权失败
        const val ERR_ACCOUNT_NOT_SUPPORT_FREE_FLOW: Int = 2010    //用户账号不支持免流
        const val ERR_EDIT_FREE_FLOW_TIMEOUT: Int = 2011           //VPN连接开通超时
        const val ERR_USER_NO_FLOW_ORDER: Int = 2012               //用户没有订购免流包
        const val ERR_FAIL_GETTING_ACCESS_DATA: Int = 2013         //获取接入信息失败

        /**
         * QoS错误
         */
        const val ERR_REEDIT_QOS: Int = 4001                        //已经处于QoS加速模式，重复确定
        const val ERR_EDIT_QOS_IN_WRONG_STATE: Int = 4002           //错误的QoS加速状态
        const val ERR_QOS_REJECT_BY_SERVER: Int = 4004              //QoS加速请求被QoS后台拒绝
        const val ERR_INVALID_QOS_RESULT: Int = 4005                //QoS加速确认时得到的数据是没有用的
        /**
         * ERR_FAIL_GET_IP takes 4003, the gap between 4002 and 4004, so the QoS codes are not
         * listed in numeric order.
         */
        const val ERR_FAIL_GET_IP: Int = 4003                 //加速状态下域名解析IP却失败
    }
}
