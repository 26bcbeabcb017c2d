/*
 * Reads a properties file from the app's assets and returns one key's value, opening and parsing
 * the whole file again on every call.
 */
package app.config2;

import com.lornelia.cloud.BuildConfig;

import com.sdk.base.module.manager.SDKManager;

import java.io.InputStream;
import java.util.Properties;

import com.lornelia.cloud.util.LogUtil;

public class AssetPropertyReader {
    public static final String TAG = "a";
    public static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * Returns null without reading the asset when the key is empty.
     */
    public static String loadAssetProperty(String assetFileName, String key) {
        if (android.text.TextUtils.isEmpty(key)) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream in = SDKManager.b().getAssets().open(assetFileName)) {
            properties.load(in);
        } catch (Exception e) {
            if (DEBUG) LogUtil.log(TAG, "域名读取失败！《" + key + "+》");
        }
        return properties.getProperty(key);
    }
}
