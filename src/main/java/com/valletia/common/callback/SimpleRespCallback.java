/*
 * Response callback with no-op success, failure and finish hooks that subclasses override as
 * needed.
 */
package com.valletia.common.callback;

/**
 * 针对网络api做成的回调接口类
 *
 */
public abstract class SimpleRespCallback<T> {

    public void onSuccess(T result) {
    }

    public void onFailure(Object failureResult) {

    }

    public void onFinish() {

    }
}
