package com.lornelia.cloud.core;

/**
 * A step run when its condition holds (e.g. after every validation rule passed).
 */
public interface Action {
    void call();
}
