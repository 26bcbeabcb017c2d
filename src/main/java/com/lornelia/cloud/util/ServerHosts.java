/*
 * Holds base URLs for each backend service group, one constant per environment: DEV, TEST, PRE, RC
 * and PROD. Every value ends with a slash, so a relative path can be appended by plain
 * concatenation. Several environments share one host. In each group only the PROD value uses
 * https, except the web group, where every value does.
 */
package com.lornelia.cloud.util;

public class ServerHosts {
// SWL
    public static final String SWL_TEST_HOST = "http://lab.swl.slb.test.vendorlab.example:9092/";
    /**
     * PRE and RC point at one host on port 9092; only PROD drops the explicit port.
     */
    public static final String SWL_PRE_HOST = "http://zkswl.vendorhost.example:9092/";
    public static final String SWL_RC_HOST = "http://zkswl.vendorhost.example:9092/";
    public static final String SWL_PROD_HOST = "https://zkswl.vendorhost.example/";

//  ==============  zk      ====================================================
    public static final String ZK_DEV_HOST = "http://zkdev.vendorhost.example/";
    public static final String ZK_TEST_HOST = "http://zktest.vendorhost.example/";
    public static final String ZK_PRE_HOST = "http://zkpre.vendorhost.example/";
    public static final String ZK_RC_HOST = "http://zkrc.vendorhost.example/";
    /**
     * The ZK group gives each environment its own host.
     */
    public static final String ZK_PROD_HOST = "https://zkwap.vendorhost.example/";
//==============  bc   ====================================================
    public static final String BC_DEV_HOST = "http://bcdev.vendorhost.example/";
    public static final String BC_TEST_HOST = "http://bctest.vendorhost.example/";
    public static final String BC_PRE_HOST = "http://bcpre.vendorhost.example/";
    public static final String BC_RC_HOST = "http://bcrc.vendorhost.example/";
    /**
     * Like ZK, each BC environment has its own host.
     */
    public static final String BC_PROD_HOST = "https://bc.vendorhost.example/";

    //==============  wap   ====================================================
    public static final String WAP_DEV_HOST = "http://wapdev.vendorhost.example/";
    public static final String WAP_TEST_HOST = "http://waptest.vendorhost.example/";
    /**
     * PRE follows a different host naming pattern from the other WAP values, the same pattern the
     * GW and STAT PRE hosts use.
     */
    public static final String WAP_PRE_HOST = "http://svc.wap.pre.vendorhost.example/";
    public static final String WAP_RC_HOST = "http://waprc.vendorhost.example/";
    public static final String WAP_PROD_HOST = "https://wapess.vendorhost.example/";

    //   ============= open =============
    public static final String OPEN_DEV_HOST = "http://open.test.vendorhost.example/";
    /**
     * DEV and TEST share a host.
     */
    public static final String OPEN_TEST_HOST = "http://open.test.vendorhost.example/";
    public static final String OPEN_PRE_HOST = "http://open.pre.vendorhost.example/";
    /**
     * RC reaches the same host as PROD, but over http.
     */
    public static final String OPEN_RC_HOST = "http://open.vendorhost.example/";
    public static final String OPEN_PROD_HOST = "https://open.vendorhost.example/";

//==============  stat 数据上报 ====================================================
    public static final String STAT_DEV_HOST = "http://svc.stat.test.vendorhost.example:1024/";
    /**
     * DEV and TEST share one host on port 1024; PRE, RC and PROD use the default port.
     */
    public static final String STAT_TEST_HOST = "http://svc.stat.test.vendorhost.example:1024/";
    public static final String STAT_PRE_HOST = "http://svc.stat.pre.vendorhost.example/";
    public static final String STAT_RC_HOST = "http://svc.stat.vendorhost.example/";
    public static final String STAT_PROD_HOST = "https://stat.vendorhost.example/";

    /**
     * Same value as SWL_TEST_HOST, declared apart from the rest of the SWL group.
     */
    public static final String SWL_DEV_HOST = "http://lab.swl.slb.test.vendorlab.example:9092/";

//   ============= gw =============
    public static final String GW_DEV_HOST = "http://waptest.vendorhost.example/";
    /**
     * DEV and TEST use the same host as WAP_TEST_HOST, not a host of their own.
     */
    public static final String GW_TEST_HOST = "http://waptest.vendorhost.example/";
    public static final String GW_PRE_HOST = "http://svc.gw.pre.vendorhost.example/";
    /**
     * RC and PROD differ in host as well as scheme.
     */
    public static final String GW_RC_HOST = "http://svc.gw.vendorhost.example/";
    public static final String GW_PROD_HOST = "https://svcgw.vendorhost.example/";

//    =============	 vsr	=============
    public static final String VSR_DEV_HOST = "http://vsressdev.vendorhost.example/";
    public static final String VSR_TEST_HOST = "http://vsresstest.vendorhost.example/";
    public static final String VSR_PRE_HOST = "http://vsresspre.vendorhost.example/";
    public static final String VSR_RC_HOST = "http://vsressrc.vendorhost.example/";
    public static final String VSR_PROD_HOST = "https://vsress.vendorhost.example/";

//   ============= web =============
    public static final String WEB_DEV_HOST = "https://webtest.vendorhost.example/";
    /**
     * DEV equals TEST and RC equals PROD, the same hosts AppLinks uses for its recharge page.
     */
    public static final String WEB_TEST_HOST = "https://webtest.vendorhost.example/";
    public static final String WEB_PRE_HOST = "https://webpre.vendorhost.example/";
    public static final String WEB_RC_HOST = "https://web.vendorhost.example/";
    public static final String WEB_PROD_HOST = "https://web.vendorhost.example/";

    //==============  bc  ====================================================
    public static final String BC_ALT_DEV_HOST = "http://bcdev.vendorhost.example/";
    /**
     * Each BC_ALT value equals the BC value of the same environment.
     */
    public static final String BC_ALT_TEST_HOST = "http://bctest.vendorhost.example/";
    public static final String BC_ALT_PRE_HOST = "http://bcpre.vendorhost.example/";
    public static final String BC_ALT_RC_HOST = "http://bcrc.vendorhost.example/";
    public static final String BC_ALT_PROD_HOST = "https://bc.vendorhost.example/";

    //==============  apiess  ====================================================
    public static final String APIESS_DEV_HOST = "http://apiesstest.vendorhost.example/";
    /**
     * DEV and TEST share a host here too.
     */
    public static final String APIESS_TEST_HOST = "http://apiesstest.vendorhost.example/";
    public static final String APIESS_PRE_HOST = "http://apiesspre.vendorhost.example/";
    public static final String APIESS_RC_HOST = "http://apiessrc.vendorhost.example/";
    public static final String APIESS_PROD_HOST = "https://apiess.vendorhost.example/";

}
