/*
 * Carries one integer edit state as an immutable value object.
 */
package com.lornelia.gamestream.core.bean

data class VkeyboardEditState(val state: Int)
