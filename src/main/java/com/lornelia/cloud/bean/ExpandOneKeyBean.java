package com.lornelia.cloud.bean;

/**
 * The answer of switching all of a game's expansions on or off.
 */
public class ExpandOneKeyBean {
}
