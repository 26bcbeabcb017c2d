package com.lornelia.cloud.util;

/**
 * Marks classes whose names and fields must survive shrinking (beans read by Gson).
 */
public interface INoProGuard {
}
