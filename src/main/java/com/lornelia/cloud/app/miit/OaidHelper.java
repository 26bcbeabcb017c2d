package com.lornelia.cloud.app.miit;

/**
 * Holds the device's OAID (anonymous advertising id) for reports and orders. The id comes from the
 * MSA OAID SDK, which is not part of this build; without it there is no OAID and the reports send
 * an empty value.
 */
public class OaidHelper {
    private static final OaidHelper INSTANCE = new OaidHelper();
    private OaidHelper() {
    }

    public static OaidHelper getInstance() {
        return INSTANCE;
    }

    public String getOaid() {
        return "";
    }
}
