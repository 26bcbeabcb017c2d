/*
 * Discards each item, leaving error and completion handling to CommonSubscriber.
 */
package com.lornelia.cloud.components.lifecycle;

/**
 * @describe 处理部分不希望统一处理的回调
 */
public class DefaultSubscriber<T> extends CommonSubscriber<T> {

    @Override
    public void onNext(T t) {
        // 不处理
    }
}
