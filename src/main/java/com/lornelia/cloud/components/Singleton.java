/*
 * Holds one lazily created instance through a holder class; it has no state or behaviour.
 */
package com.lornelia.cloud.components;

public class Singleton {

    private Singleton(){}

    public static Singleton getInstance(){
        return SingletonHolder.instance;
    }
    private static class SingletonHolder {
        private static Singleton instance = new Singleton();
    }

}
