/*
 * Holds the network type enum, whose constants each report a fixed integer code: 0 for WIFI, 1 for
 * NET and -1 for UNKNOW.
 */
package app.network;

import app.base.BaseUtils;
import com.lornelia.cloud.BuildConfig;

public class NetworkTypes extends BaseUtils {
    /**
     * Has the same value as the code WIFI reports.
     */
    public static final int DEFAULT_TYPE = 0;

    static {
        boolean debug = BuildConfig.DEBUG;
    }

    /**
     * 网络类型
     */
    public enum NetworkType {
        WIFI {
            @Override
            public int getCode() {
                return 0;
            }
        }, NET {
            @Override
            public int getCode() {
                return 1;
            }
        }, UNKNOW {
            @Override
            public int getCode() {
                return -1;
            }
        };

        /**
         * Each constant supplies its own body, so any new constant must override getCode.
         */
        public abstract int getCode();
    }
}
