package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * Reply of resetting the remote PC's system.
 */
public class SystemResetSessionRes extends ResponseBean<Object> {
}
