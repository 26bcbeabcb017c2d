/*
 * Wraps one free-flow info object under the field info.
 */
package com.lornelia.gamestream.core.bean

data class BSFreeFlowBean(val info: FreeFlowBean): INoProguard
