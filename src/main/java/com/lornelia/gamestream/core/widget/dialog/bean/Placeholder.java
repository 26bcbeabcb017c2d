/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.lornelia.gamestream.core.widget.dialog.bean;

public class Placeholder {
}
