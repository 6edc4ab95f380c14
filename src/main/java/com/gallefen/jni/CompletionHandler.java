/*
 * Hands the result of an asynchronous bridge call back to the page.
 */
package com.gallefen.jni;

/**
 * 异步调用的结果回调:complete 把结果交回页面
 */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
