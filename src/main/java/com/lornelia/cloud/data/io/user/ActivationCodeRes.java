package com.lornelia.cloud.data.io.user;

import com.lornelia.cloud.data.io.ResponseBean;

/**
 * The answer of redeeming a debug activation code: its success flag and message are read.
 */
public class ActivationCodeRes extends ResponseBean<Object> {
}
