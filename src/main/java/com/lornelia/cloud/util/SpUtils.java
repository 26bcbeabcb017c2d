package com.lornelia.cloud.util;

/**
 * The key-value store of {@link CloudDataStore}, under the name part of the app uses.
 */
public class SpUtils extends CloudDataStore {
}
