package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * Reply of setting the shutdown timer.
 */
public class SetTimeOffRes extends ResponseBean<Object> {
}
