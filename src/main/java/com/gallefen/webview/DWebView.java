/*
 * WebView subclass carrying a two-way JSON bridge. The page calls the annotated call method with a
 * dotted method name and a JSON argument. call finds the object registered under the name's
 * namespace, looks the method up by reflection and answers JSON with code 0 and the return value,
 * or code -1 on any failure. When the argument names a _dscbstub, the method also gets a
 * CompletionHandler that later evaluates window.<stub>(value). In the other direction, callHandler
 * sends a message with a fresh callbackId to window._handleMessageFromNative. The page's answer
 * comes back through the _dsb.returnValue object, which looks that id up in returnHandlers.
 */
package com.gallefen.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.gallefen.jni.CompletionHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * JS 桥 WebView:页面经 window._dsbridge.call 调用 Java,Java 经 callHandler 调用页面
 */
public class DWebView extends WebView {
    private static final String TAG = "DWebView";

    /**
     * Maps each namespace to its exposed object. The empty-string key is the namespace that names
     * without a dot resolve to.
     */
    private final Map<String, Object> javaScriptObjects = new ConcurrentHashMap<>();
    private final Map<Integer, OnReturnValue> returnHandlers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Incremented in callHandler, starting at 0, and wraps to negative after Integer.MAX_VALUE.
     */
    private int callbackId;

    public DWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // Exposes this view itself as _dsbridge, so the page reaches call through
        // window._dsbridge.
        addJavascriptInterface(this, "_dsbridge");
        addJavascriptObject(new Object() {
            @JavascriptInterface
            public void returnValue(Object arg) {
                // The cast requires the answer's data to be a JSON object. call hands it over
                // already parsed, since toJava passes a JSONObject through unchanged.
                JSONObject ret = (JSONObject) arg;
                int id = ret.optInt("id");
                // complete defaults to true, which removes the handler, while complete:false keeps
                // it for more values under the same id. For example, {id:3,data:"x",complete:true}
                // calls handler 3 once, and a repeat finds nothing.
                OnReturnValue handler = ret.optBoolean("complete", true)
                        ? returnHandlers.remove(id) : returnHandlers.get(id);
                if (handler != null) {
                    handler.onValue(toJava(ret.opt("data")));
                }
            }
        }, "_dsb");
    }

    public void addJavascriptObject(Object object, String namespace) {
        // A null namespace is stored under the empty key, and a later object under the same
        // namespace replaces the earlier one.
        javaScriptObjects.put(namespace == null ? "" : namespace, object);
    }

    @JavascriptInterface
    public String call(String method, String argJson) {
        try {
            // The namespace is everything before the last dot. "_dsb.returnValue" gives key "_dsb"
            // and name "returnValue", while "init" gives key "" and name "init".
            int dot = method.lastIndexOf('.');
            // An unknown namespace yields null here, so the getClass call below throws and the
            // call answers code -1.
            Object object = javaScriptObjects.get(dot < 0 ? "" : method.substring(0, dot));
            String name = method.substring(dot + 1);
            JSONObject arg = new JSONObject(argJson);
            Object data = toJava(arg.opt("data"));
            final String stub = arg.optString("_dscbstub", null);
            // Without a stub only the one-argument signature is looked up, and with one only the
            // signature that adds a CompletionHandler. A method declared the other way is not
            // found.
            Method m = stub == null ? object.getClass().getMethod(name, Object.class)
                    : object.getClass().getMethod(name, Object.class, CompletionHandler.class);
            // getMethod finds public methods only, and this check then drops any without the
            // annotation.
            if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                throw new NoSuchMethodException(m + " has no @JavascriptInterface");
            }
            // The handler evaluates the page callback and then deletes that global, so each stub
            // name fires once. For example, stub "dscb4" with value 1 gives
            // "window.dscb4(1);delete window.dscb4;".
            Object ret = stub == null ? m.invoke(object, data) : m.invoke(object, data, (CompletionHandler<Object>) value ->
                    evaluate("window." + stub + "(" + toJson(value) + ");delete window." + stub + ";"));
            // Putting a null return removes the key, so a void method answers {"code":0} with no
            // data.
            return new JSONObject().put("code", 0).put("data", ret).toString();
        } catch (Exception e) {
            Log.e(TAG, "call " + method + " failed", e);
            return "{\"code\":-1}";
        }
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        callHandler(method, null, handler);
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        try {
            // An id is taken even without a handler, so ids stay distinct across all calls.
            int id = callbackId++;
            if (handler != null) {
                returnHandlers.put(id, handler);
            }
            JSONObject info = new JSONObject().put("method", method).put("callbackId", id)
                    .put("data", (args == null ? new JSONArray() : new JSONArray(args)).toString());
            evaluate("window._handleMessageFromNative(" + info + ")");
        } catch (Exception e) {
            Log.e(TAG, "callHandler " + method + " failed", e);
        }
    }

    private static Object toJava(Object json) {
        // Turns org.json's NULL marker into Java null and passes every other value through as is.
        return json == JSONObject.NULL ? null : json;
    }

    private static String toJson(Object value) {
        // A string becomes a quoted, escaped JSON literal, so "a" gives "\"a\"". Other values go
        // through JSONObject.wrap, and a null result prints as null.
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(JSONObject.wrap(value));
    }

    private void evaluate(final String js) {
        // On the main thread the script runs at once; from any other thread it is posted to the
        // main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(js, null);
        } else {
            mainHandler.post(() -> evaluateJavascript(js, null));
        }
    }
}
