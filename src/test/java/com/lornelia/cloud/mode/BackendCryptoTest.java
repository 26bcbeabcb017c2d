package com.lornelia.cloud.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.util.ApiResponseParser;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;
import com.lornelia.gamestream.core.api.RetrofitClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/**
 * Starting a game asks the machine state of the product on the encrypted zk call (ServiceHelper): the params,
 * signed, go ciphered as one "data" field (CryptoUtils.excludeKey with "totalControlSecret"), and the reply's
 * ciphered "data" is opened by ApiResponseParser with the same name.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendCryptoTest {

    @Test
    public void serviceStateRoundTripsThroughTheRequestCrypto() throws Exception {
        Backend backend = Backend.shared();
        backend.account("13900000077");
        Map<String, String> params = new HashMap<>();
        params.put("uname", "13900000077");
        params.put("productCode", "PRODUCT1002");
        params.put("tourists", "0");
        params.put("auth", CryptoUtils.encrypt(SignUtils.buildSignString(params)));

        BaseEncryptData body = RetrofitClient.createService(Api.class)
                .getServiceState(CryptoUtils.excludeKey(params, "totalControlSecret")).execute().body();
        ApiResponse<?> res = ApiResponseParser.decryptApiResponse(body, "totalControlSecret");

        assertTrue(res.isSuccess());
        assertEquals("PRODUCT1002", ((Map<?, ?>) ((List<?>) res.getData()).get(0)).get("productCode"));
    }
}
