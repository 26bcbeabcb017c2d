package com.lornelia.cloud.bean;

/**
 * An answer of the own-computer (remote desktop) API, handed on to its screen as it is.
 */
public class ComputerConnectBean {
}
