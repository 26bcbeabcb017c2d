/*
 * An unchecked NullPointerException subtype that ItemProviderRegistry throws when it is handed a
 * null item provider.
 */
package com.lornelia.dlbaselib.recyclerview.util;

public class ItemProviderException extends NullPointerException {

    public ItemProviderException(String s) {
        super(s);
    }
}
