package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * Reply of buying a discount time pack.
 */
public class DiscountPeriodRes extends ResponseBean<Object> {
}
