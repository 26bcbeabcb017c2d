/*
 * Holds base URLs as constants for WAP, open web, statistics, SWL, gateway and VSR_UNESS hosts,
 * mostly in test, pre and production variants. Nothing here chooses among them; callers pick a
 * constant. Every value ends with a slash, so paths can be appended directly. WAP_TEST_ALT_HOST
 * has the same value as WAP_TEST_HOST, and VSR_UNESS_ALT_HOST the same as VSR_UNESS_HOST.
 */
package com.lornelia.cloud.util;

public class UrlConfig {

    /**
     * WAP TEST
     * */
    public static final String ALT_TEST_HOST = "http://host-a.example/";

    public static final String ALT_WAP_PRE_HOST = "http://host-b.example/";

    public static final String ZKRC_HOST = "http://host-c.example/";

    public static final String ZKWAP_HOST = "http://host-d.example/";

    public static final String WAP_TEST_HOST = "http://host-e.example/";

    public static final String WAP_PRE_HOST = "http://host-f.example/";

    public static final String WAP_RC_HOST = "http://host-g.example/";

    public static final String WAP_SLB_HOST = "http://host-h.example/";

    /**
     * WEB TEST
     * */
    public static final String OPEN_TEST_HOST = "http://host-i.example/";

    public static final String OPEN_PRE_HOST = "http://host-j.example/";

    public static final String OPEN_HOST = "http://host-k.example/";

    /**
     * STAT TEST
     * */
    public static final String STAT_TEST_HOST = "http://host-l.example:1024/";

    public static final String STAT_HOST = "http://host-m.example/";

    /**
     * The SWL hosts, like STAT_TEST_HOST, carry an explicit port in the URL.
     */
    public static final String SWL_TEST_HOST = "http://host-n.example:9092/";

    public static final String ZKSWL_HOST = "http://host-o.example:9092/";

    public static final String WAP_TEST_ALT_HOST = "http://host-e.example/";

    public static final String GW_PRE_HOST = "http://host-q.example/";

    public static final String GW_HOST = "http://host-r.example/";

    /**
     * Among the VSR_UNESS hosts, test and production use https while pre uses http.
     */
    public static final String VSR_UNESS_TEST_HOST = "https://host-s.example/";

    public static final String VSR_UNESS_PRE_HOST = "http://host-t.example/";

    public static final String VSR_UNESS_HOST = "https://host-u.example/";

    public static final String VSR_UNESS_ALT_HOST = "https://host-u.example/";
}
