package com.drabevo.driver.http;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * Thin static wrapper over x.http(). Each map entry goes out as one form field; a null map sends
 * no fields and a null value leaves its field out.
 */
public class XUtilHttp {

    /**
     * POST with form fields.
     */
    public static <T> Callback.Cancelable Post(String url, Map<String, Object> params, Callback.CommonCallback<T> callback) {
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                requestParams.addBodyParameter(entry.getKey(), value == null ? null : String.valueOf(value));
            }
        }
        return x.http().post(requestParams, callback);
    }

    /**
     * POST without fields.
     */
    public static <T> Callback.Cancelable Post(String url, Callback.CommonCallback<T> callback) {
        return Post(url, null, callback);
    }

    /**
     * GET; the map entries go into the query string.
     */
    public static Callback.Cancelable Get(String url, Map<String, Object> params, Callback.CommonCallback<String> callback) {
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                requestParams.addQueryStringParameter(entry.getKey(), value == null ? null : String.valueOf(value));
            }
        }
        return x.http().get(requestParams, callback);
    }

    /**
     * Downloads url into the file savePath; progress and the finished File come through callback.
     */
    public static Callback.Cancelable DownLoadFile(String url, String savePath, Callback.ProgressCallback<File> callback) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setSaveFilePath(savePath);
        return x.http().get(requestParams, callback);
    }
}
