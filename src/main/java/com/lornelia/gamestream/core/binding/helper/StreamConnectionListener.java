package com.lornelia.gamestream.core.binding.helper;

import com.lornelia.games.communication.dlstream.NvConnectionListener;

/**
 * 连接监听
 */
public interface StreamConnectionListener extends NvConnectionListener {

}
