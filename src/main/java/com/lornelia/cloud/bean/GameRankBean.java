package com.lornelia.cloud.bean;

/**
 * One ranking list of games (gateway). No member is read by the app.
 */
public class GameRankBean {
}
