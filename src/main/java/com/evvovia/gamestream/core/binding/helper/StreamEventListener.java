package com.evvovia.gamestream.core.binding.helper;

import com.evvovia.games.communication.dlstream.StreamListener;

/**
 * 业务层流事件监听接口
 */
public interface StreamEventListener extends StreamListener {
}
