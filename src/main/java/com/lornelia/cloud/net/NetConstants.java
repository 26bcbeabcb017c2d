/*
 * Shared result codes, state levels, per-environment host URLs and environment names; as interface
 * fields they are all implicitly public static final.
 */
package com.lornelia.cloud.net;

public interface NetConstants {
    int SUCCESS=0;
    int ERROR_TOKEN_INVALID=-10;
    int ERROR_SERVER=-100;

    int STATE_DEFAULT=0;
    int STATE_ONE=1;
    int STATE_TWO=2;
    int STATE_THREE=3;
    int STATE_FOUR=4;


    String DEV_VSR_URL="http://vsrcloudessdev.acmecloud.example/";
    String TEST_VSR_URL="http://vsrcloudesstest.acmecloud.example/";

    String PRE_VSR_URL="http://vsrcloudesspre.acmecloud.example/";
    String RC_VSR_URL="http://vsrcloudessrc.acmecloud.example/";
    /**
     * This release host uses plain http, unlike the https production default in
     * ApiFactory.getGatewayBaseUrl.
     */
    String RELEASE_VSR_URL="http://vsrcloudess.acmecloud.example/";

    String TEST_YUN_URL="https://cloudtest.acmecloud.example/";
    String TEST_YUN_BASE_URL="https://cloudtest.acmecloud.example/";

    String PRE_YUN_URL="https://cloudpre.acmecloud.example/";

    String RELEASE_YUN_URL="https://cloud.acmecloud.example/";
    String RELEASE_YUN_BASE_URL="https://cloud.acmecloud.example/";

    String TEST_WSS_URL = "http://vsrwssesstest.acmecloud.example/";
    String RELEASE_WSS_URL = "http://vsrwssess.acmecloud.example/";

    String ENV_DEV = "dev";
    String ENV_PRE = "pre";
    String ENV_RC = "rc";
    String ENV_TEST = "test";
    /**
     * No environment check in ApiFactory tests for "release", so this value reaches the production
     * hosts through their default branches.
     */
    String ENV_RELEASE = "release";
}
