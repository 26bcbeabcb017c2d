// Stand-in for the KF5 help desk SDK (com.kf5.sdk, vendor-obfuscated, not served by any registry); the class and
// member names are the obfuscated ones the app calls, as no public name exists: the help desk user's settings (kept in memory).
package com.kf5.sdk.d.h;

public class t {
    private static String userToken;
    private static int userId;
    private static String emailSuffix = "";

    /** The suffix appended to the email prefix of the help desk user. */
    public static String g() {
        return emailSuffix;
    }

    public static void h(String token) {
        userToken = token;
    }

    public static String h() {
        return userToken;
    }

    public static void a(int id) {
        userId = id;
    }
}
