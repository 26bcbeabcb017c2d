package com.lornelia.cloud.session;

/**
 * 预留位置
 */
public class ReservedSlot {
}
