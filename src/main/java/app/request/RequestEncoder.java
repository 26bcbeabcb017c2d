/*
 * Contract turning a request's type, URL, JSON params, headers, encrypt type and login state into
 * bytes, or throwing RequestException.
 */
package app.request;

import java.util.Map;

import org.json.JSONObject;

public interface RequestEncoder {

    byte MODE_PLAIN = 0;

    byte MODE_CIPHER = 1;


    /**
     * MODE_RAW and MODE_SIGNED reuse 0 and 1 from the pair above, so the byte alone doesn't tell
     * which pair was meant.
     */
    byte MODE_RAW = 0;

    byte MODE_SIGNED = 1;

    byte[] encode(byte reqType, String url, JSONObject param,
                  Map<String, String> mapHeader, byte encryptType, boolean hasLogin, int loginType)
            throws RequestException;

}
