package com.lornelia.cloud.bean;

/**
 * A live room recommended on a game's detail page.
 */
public class HotLive {
}
