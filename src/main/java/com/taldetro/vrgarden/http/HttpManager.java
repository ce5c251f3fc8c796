/*
 * Builds xUtils HTTP requests against fixed base addresses and returns the Cancelable handle from
 * x.http(). Each method sends its JSON as a query-string parameter named JsonString, using the
 * literal {} when none is given, and passes results to a SimpleHttpCallBack. get and getEncrypt
 * issue GET requests, while post, post2 and getAPP issue POST requests. post and post2 differ only
 * in their base address.
 */
package com.taldetro.vrgarden.http;

import com.alibaba.fastjson.JSONObject;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpManager {
    // The system property "vrgarden.host" points both addresses at another server (e.g. the stub server).
    private final static String HOST=System.getProperty("vrgarden.host", "http://203.0.113.10:8080/");

    /**
     * Only post2 uses this base. With the property unset it differs from HOST; with the property
     * set, both resolve to the same value.
     */
    private final static String HOST_IW=System.getProperty("vrgarden.host", "http://203.0.113.20:8080/");


    /**
     * url is appended to HOST as is, and the default HOST already ends in a slash, so a url with a
     * leading slash yields a double slash.
     */
    public static Callback.Cancelable get(String url, JSONObject jsonObject, SimpleHttpCallBack callBack) {
        RequestParams params = new RequestParams(HOST + url);
        if(jsonObject!=null) {
            params.addQueryStringParameter("JsonString", jsonObject.toString());
        }else{
            params.addQueryStringParameter("JsonString","{}");
        }
        return x.http().get(params, callBack);
    }

    /**
     * Works like get, but takes an already serialized string and sends it unchanged.
     */
    public static Callback.Cancelable getEncrypt(String url, String jsonStr, SimpleHttpCallBack callBack) {
        RequestParams params = new RequestParams(HOST + url);
        if(jsonStr!=null) {
            params.addQueryStringParameter("JsonString", jsonStr);
        }else{
            params.addQueryStringParameter("JsonString","{}");
        }
        return x.http().get(params, callBack);
    }

    public static Callback.Cancelable post2(String url, JSONObject jsonObject,String base64, SimpleHttpCallBack callBack) {
        RequestParams params = new RequestParams(HOST_IW + url);
        if(jsonObject!=null) {
            params.addQueryStringParameter("JsonString", jsonObject.toString());
        }else{
            params.addQueryStringParameter("JsonString","{}");
        }
        // The avatar goes in the body while JsonString stays in the query string. A null base64
        // leaves that body field out.
        if(base64!=null){
            params.addBodyParameter("avatarBase64",base64);
        }

        return x.http().post(params, callBack);
    }

    public static Callback.Cancelable post(String url, JSONObject jsonObject,String base64, SimpleHttpCallBack callBack) {
        RequestParams params = new RequestParams(HOST + url);
        if(jsonObject!=null) {
            params.addQueryStringParameter("JsonString", jsonObject.toString());
        }else{
            params.addQueryStringParameter("JsonString","{}");
        }
        if(base64!=null){
            params.addBodyParameter("avatarBase64",base64);
        }

        return x.http().post(params, callBack);
    }
    public static Callback.Cancelable getAPP(String url, JSONObject jsonObject, SimpleHttpCallBack callBack) {
        // url must be a full address, because no base is prefixed. The request is sent as POST.
        RequestParams params = new RequestParams(url);
        if(jsonObject!=null) {
            params.addQueryStringParameter("JsonString", jsonObject.toString());
        }else{
            params.addQueryStringParameter("JsonString","{}");
        }
        return x.http().post(params, callBack);
    }

}
