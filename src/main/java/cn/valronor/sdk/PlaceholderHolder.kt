/*
 * Empty class with no members or behavior of its own.
 */
package cn.valronor.sdk

class PlaceholderHolder
