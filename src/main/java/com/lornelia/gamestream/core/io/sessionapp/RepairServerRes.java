package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * Reply of a repair request for the remote PC.
 */
public class RepairServerRes extends ResponseBean<Object> {
}
