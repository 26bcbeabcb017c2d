/*
 * Keeps one lazily built manager in a companion field; reset only clears that field, and because
 * the holder object is built once, getOrCreateInstance then refills it with the same object.
 */
package com.lornelia.cloud.app.testserver.testnetwork

class DefaultTestServerManager : TestNetworkManager() {

    companion object {

        var instance: DefaultTestServerManager? = null

        fun reset() {
            instance = null
        }

        fun hasNoInstance() = instance == null

        fun getOrCreateInstance(): DefaultTestServerManager? {
            if (instance == null) {
                instance = SingletonHolder.sInstance
            }
            return instance
        }
    }

    private object SingletonHolder {

        val sInstance: DefaultTestServerManager = DefaultTestServerManager()

    }
}
