package com.lornelia.cloud.data.io.connect;

import com.lornelia.cloud.data.io.ResponseBean;

/**
 * The answer of a connection repair request (older connect path).
 */
public class RepairServerRes extends ResponseBean<Object> {
}
