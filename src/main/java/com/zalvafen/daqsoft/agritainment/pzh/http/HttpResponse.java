/*
 * Wraps xUtils GET requests for the form's lookups: each public method names one server path and
 * its query pairs, and get builds the RequestParams and starts the request. The returned
 * Cancelable lets the caller stop a call, and the CacheCallback receives the answer text, whose
 * JSON the caller parses itself. No state is kept between calls, so the methods can be called in
 * any order.
 */
package com.zalvafen.daqsoft.agritainment.pzh.http;

import com.zalvafen.daqsoft.agritainment.pzh.common.Constant;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The server calls. Each is a GET on Constant.BASE_URL plus the call's path; the answer text goes
 * to the callback on the main thread.
 */
public class HttpResponse {

    /**
     * data "true" while no board with this name has been collected.
     */
    public static Callback.Cancelable getCheckName(String name, Callback.CacheCallback<String> callback) {
        return get("borad/checkName", callback, "name", name);
    }

    /**
     * The flat region list: data [{id, code, name}].
     */
    public static Callback.Cancelable getRegionCode(Callback.CacheCallback<String> callback) {
        return get("region/list", callback);
    }

    /**
     * The region tree: data [{code, name, children}].
     */
    public static Callback.Cancelable getRegionCode2(Callback.CacheCallback<String> callback) {
        return get("region/tree", callback);
    }

    /**
     * The region with this code and those above it: data [{code, name}], null for an unknown code.
     */
    public static Callback.Cancelable getRegionCode3(String code, Callback.CacheCallback<String> callback) {
        return get("region/code", callback, "code", code);
    }

    /**
     * The merchant-type tree: data [{id, pid, type, name, child}].
     */
    public static Callback.Cancelable getBaseDataPzh(Callback.CacheCallback<String> callback) {
        return get("type/tree", callback);
    }

    /**
     * A type's base data: data {suitables or grades, labels, range, describle}.
     */
    public static Callback.Cancelable getBaseData(String type, Callback.CacheCallback<String> callback) {
        return get("type/basedata", callback, "type", type);
    }

    /**
     * The background music: data {root: [{id, name, count, url}]}.
     */
    public static Callback.Cancelable getMusicList(Callback.CacheCallback<String> callback) {
        return get("music/list", callback);
    }

    /**
     * The collected boards with this name: data {root: [...]}.
     */
    public static Callback.Cancelable checkCustomIsonly(String type, String name, Callback.CacheCallback<String> callback) {
        return get("borad/checkIsonly", callback, "type", type, "name", name);
    }

    /**
     * query holds alternating names and values, so its length must be even: ("type", t, "name", n)
     * adds type=t and name=n to the address.
     */
    private static Callback.Cancelable get(String path, Callback.CacheCallback<String> callback, String... query) {
        RequestParams params = new RequestParams(Constant.BASE_URL + path);
        // Steps two at a time, reading each name at query[i] and its value at query[i + 1].
        for (int i = 0; i < query.length; i += 2) {
            params.addQueryStringParameter(query[i], query[i + 1]);
        }
        // Starts the request through xUtils and returns at once with its handle; the answer
        // arrives later through the callback.
        return x.http().get(params, callback);
    }
}
