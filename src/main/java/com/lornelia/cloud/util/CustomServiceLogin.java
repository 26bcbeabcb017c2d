/*
 * Logs a user into the kf5 customer-service SDK with an email built from the given prefix plus the
 * string from t.g(), and registers with the same parameters when login reports an error. Both
 * callbacks parse the response the same way: when "error" is 0 they read data.user and pass its
 * userToken to t.h and its id to t.a. Registration is reached only from the login callback, so the
 * order is always login first, then register. JSON errors are printed or logged and never
 * rethrown.
 */
package com.lornelia.cloud.util;

import androidx.collection.ArrayMap;
import android.text.TextUtils;

import com.kf5.sdk.d.d.b_2;
import com.kf5.sdk.d.e.c_2;
import com.kf5.sdk.d.h.s;
import com.kf5.sdk.d.h.t;
import com.kf5.sdk.d.h.u;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.date.AppLog;

public class CustomServiceLogin {

    public static void loginCustomService(final String emailPrefix) {
        AppLog.log("BY", "loginCustomService...");
        final Map<String, String> params = new ArrayMap<>();
        // With an empty prefix, the email is just the string returned by t.g().
        params.put("email", emailPrefix + t.g());
        b_2.a().a(params, new c_2() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = u.a(response);
                    // Any nonzero "error" value goes to the else branch, which retries as a
                    // registration with the same params map.
                    if (u.f(jsonObject, "error") == 0) {
                        JSONObject object = u.h(jsonObject, "data");
                        JSONObject jsonUser = u.h(object, "user");
                        // If data.user is absent, nothing is stored; if userToken or id is
                        // missing, org.json throws JSONException, which the catch below prints.
                        if (jsonUser != null) {
                            String userToken = jsonUser.getString("userToken");
                            int id = jsonUser.getInt("id");
                            t.h(userToken);
                            t.a(id);
                            AppLog.log("BY", s.a("kf5_ticket_" + t.h()));
                        }
                    } else {
                        String erroMessage = u.e(jsonObject, "message");
                        TextUtils.isEmpty(erroMessage);
                        // login failed, register the user with the same params
                        registerUser(params);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(String error) {

            }
        });
    }

    /**
     * Sends the params through b_2.a().d and, on error 0, stores userToken and id exactly as login
     * does; unlike login it logs nothing on success and reports JSONException through
     * AppLog.error.
     */
    private static void registerUser(Map<String, String> params) {
        b_2.a().d(params, new c_2() {

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jo = u.a(response);
                    int error = u.f(jo, "error");
                    if (error == 0) {
                        JSONObject object = u.h(jo, "data");
                        JSONObject jsonUser = u.h(object, "user");
                        if (jsonUser != null) {
                            String userToken = jsonUser.getString("userToken");
                            int id = jsonUser.getInt("id");
                            t.h(userToken);
                            t.a(id);
                        }
                    } else {
                        if (jo != null) {
                            jo.getString("message");
                        }
                    }
                } catch (JSONException e) {
                    AppLog.error("BY", "kf5 loginUser e = " + e.getMessage());
                }
            }

            @Override
            public void a(String error) {

            }
        });
    }
}
