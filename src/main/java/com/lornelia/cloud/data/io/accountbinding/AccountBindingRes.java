package com.lornelia.cloud.data.io.accountbinding;

/**
 * The answer of binding a phone, QQ or WeChat account. No member is read by the app.
 */
public class AccountBindingRes {
}
