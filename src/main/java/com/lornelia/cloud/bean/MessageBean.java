package com.lornelia.cloud.bean;

/**
 * The message-centre answer of the swl API: its success flag and message decide what the list
 * page shows.
 */
public class MessageBean extends SimpleResult {
}
