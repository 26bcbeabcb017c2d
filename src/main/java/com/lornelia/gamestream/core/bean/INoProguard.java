package com.lornelia.gamestream.core.bean;

/**
 * Marks a bean whose field names are read from or written to JSON, so they must keep their names.
 */
public interface INoProguard {
}
