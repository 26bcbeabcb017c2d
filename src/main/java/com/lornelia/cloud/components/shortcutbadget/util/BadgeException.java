package com.lornelia.cloud.components.shortcutbadget.util;

/**
 * Thrown when no launcher receiver takes a badge broadcast.
 */
public class BadgeException extends Exception {

    public BadgeException(String message) {
        super(message);
    }
}
