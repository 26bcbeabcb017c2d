/*
 * Empty class that declares no fields, constructors or methods of its own.
 */
package com.lornelia.cloud.session;

public class SessionPlaceholder {
}
