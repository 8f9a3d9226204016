/*
 * Callback with three no-op hooks; subclasses override only those they use.
 */
package com.valletia.common.callback;

public abstract class ResultCallback<T> {

    public void onResult(T result) {

    }

    public void onResult() {
    }

    public void onResultString(String errorResult) {
    }


}
