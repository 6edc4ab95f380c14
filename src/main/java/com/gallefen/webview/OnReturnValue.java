/*
 * Receives a page handler's answer to callHandler, once per answer sent under its id.
 */
package com.gallefen.webview;

/**
 * 页面处理函数的返回值回调
 */
public interface OnReturnValue<T> {
    void onValue(T retValue);
}
