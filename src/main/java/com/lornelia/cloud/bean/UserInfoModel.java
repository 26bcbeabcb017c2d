package com.lornelia.cloud.bean;

/**
 * The user record of the zk API. No member is read by the app.
 */
public class UserInfoModel {
}
