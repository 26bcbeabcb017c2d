package com.lornelia.cloud.bean;

/**
 * The function entries of the mine tab.
 */
public class MineListInfo {
}
