package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * Reply of restarting the remote PC.
 */
public class RestartSessionRes extends ResponseBean<Object> {
}
