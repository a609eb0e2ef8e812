/*
 * Static helpers that send HTTP requests through the shared OkHttpUtils client and turn each reply
 * into onSuccess, onFail or parseResponseString calls on an MVPApiListener. Most request methods
 * resolve the relative path with buildUrl, some add shared fields with buildParameter, and each
 * passes an anonymous StringCallback to OkHttpUtil. Inside that callback, parseNetworkResponse
 * swaps selected HTTP error statuses for a serialized ErrorResult. onResponse sorts the text with
 * substring or key checks and parses it with fastjson, while onError goes through
 * doInRequestError. Error bodies pass through checkHaveSpecialErrorCode, which can clear the token
 * and return to login. Failures mostly use code -1 for the network, -4 for a timeout, -2 for a
 * parse failure and -3 for a null URL or an unrecognized body.
 */
package com.seldetia.application.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.manager.ActivityManager;
import com.seldetia.application.base.manager.ListShowModelManager;
import com.seldetia.application.bean.KuaiDi100Bean;
import com.seldetia.application.util.SerializerUtils;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.util.okhttp.OkHttpUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.okhttp.Uploadable;
import com.seldetia.application.util.okhttp.interceptors.CustomLogInterceptor;
import com.seldetia.application.util.okhttp.interceptors.CustomTokenInterceptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Holds no instance state: every member is static, and the base paths it reads and extends live on
 * Api.
 */
public class BaseApi {
    static {
        // Runs once when the class loads, before any request made here, and installs the global
        // OkHttpUtils client. OkHttp applies application interceptors in the order they are added,
        // so the token interceptor runs before the log interceptor on every request.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .addInterceptor(new CustomTokenInterceptor())
                .addInterceptor(new CustomLogInterceptor())
                .build());
    }

    /**接口版本_统计*/
    public static final String VERSIONS_STATISTICS = "api/v1/";
    /**接口版本_统计*/
    public static final String VERSIONS_STATISTICS_V2 = "api/v2/";

    /**
     * Shortcut for a GET with no extra parameters; buildParameter still adds the shared fields.
     */
    public static <T> void get(String url, MVPApiListener<T> apiListener, Class<T> tClass) {
        get(url, null, apiListener, tClass);
    }

    /**
     * Same as the full get with isAutoParse false, so the body is bound to tClass.
     */
    public static <T> void get(String url, Parameter parameter, MVPApiListener<T> apiListener, Class<T> tClass) {
        get(url, parameter, apiListener, tClass, false);
    }

    public static <T> void get(String url, Parameter parameter, MVPApiListener<T> apiListener, Class<T> tClass, boolean isAutoParse) {
        // A null URL fails at once with code -3 and nothing is sent. An empty URL is not caught
        // here; buildUrl turns it into an empty string.
        if (url == null) {
            ErrorResult errorResult = new ErrorResult(-3, "Url地址为空");
            if (apiListener != null)
                apiListener.onFail(errorResult);
            return;
        }
        // The parameters always carry IsNoHandle, plus UserName when the path contains api/v1/.
        // MyStringCallBack stores isAutoParse for the checks in onResponse.
        OkHttpUtil.get(buildUrl(url), buildParameter(url, parameter), null, new MyStringCallBack(isAutoParse) {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // Only transport failures such as timeouts or refused connections end here. HTTP
                // error statuses do not, because validateResponse accepts every response.
                doInRequestError(call, e, apiListener);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Sorts by raw substrings, not parsed fields. Any occurrence of errorMsg, or
                    // the exact text "status":0 with no space after the colon, sends the body to
                    // the error branch. For example {"status":0} is an error, while {"status": 0}
                    // is not caught here and goes on to parsing.
                    if (!response.contains("errorMsg") && !response.contains("\"status\":0")) {
                        if (apiListener != null) {
                            // With auto-parse the listener receives the raw text and does its own
                            // parsing; tClass is not used.
                            if (isAutoParse()) {
                                apiListener.parseResponseString(response);
                            } else if (tClass == String.class) {
                                // When the caller asks for String, the body is passed through
                                // unparsed by an unchecked cast.
                                apiListener.onSuccess((T) response);
                            } else {
                                // fastjson returns null rather than throwing for null or empty
                                // text, so that case is reported through the null check as -2.
                                T jsonObject = JSON.parseObject(response, tClass);
                                if (jsonObject != null)
                                    apiListener.onSuccess(jsonObject);
                                else
                                    apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                            }
                        }
                    } else {
                        //Token过期处理
                        ErrorResult errorResult = JSON.parseObject(response, ErrorResult.class);
                        // Runs before onFail, so an error code of 1000 or 1003 starts the return
                        // to login before the listener reacts.
                        checkHaveSpecialErrorCode(errorResult);
                        if (apiListener != null)
                            apiListener.onFail(errorResult);
                    }
                } catch (JSONException e) {
                    // Malformed JSON from either branch, such as an HTML page handed to
                    // parseObject, is reported as -2.
                    if (apiListener != null)
                        apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    // A NullPointerException from anywhere in the try block, including the
                    // listener's own handlers, is also reported as a parse failure.
                    if (apiListener != null)
                        apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                    LogUtils.e(" BaseApi get空指针", e);
                }
            }

            @Override
            public String parseNetworkResponse(Response response, int id) throws IOException {
                // For statuses 500, 404, 403, 401, 415 and 408 the body is never read. The
                // serialized ErrorResult becomes the text that onResponse sorts, so it goes
                // through the same substring checks as a server body. Other statuses, including
                // 200 and 502, keep the server body.
                ErrorResult errorResult = doInResponseErrorCode(response);
                if (errorResult != null) {
                    return JSON.toJSONString(errorResult);
                }
                return super.parseNetworkResponse(response, id);
            }

            @Override
            public boolean validateResponse(Response response, int id) {
                // Returning true accepts every HTTP status as a response, so non-2xx replies reach
                // parseNetworkResponse instead of being reported through onError.
                return true;
            }
        });
    }

    /**
     * List variant with no extra parameters; the shared fields are still added.
     */
    public static <T> void getDataList(String url, MVPApiListener<List<T>> apiListener, Class<T> tClass) {
        getDataList(url, null, apiListener, tClass);
    }

    /**
     * Accepts two body shapes: a bare JSON array, or an object whose rows field holds the items.
     * It has no auto-parse option. Its error test is the errorMsg key of the parsed object, not a
     * substring of the text.
     */
    public static <T> void getDataList(String url, Parameter parameter, MVPApiListener<List<T>> apiListener, Class<T> tClass) {
        if (url == null) {
            apiListener.onFail(new ErrorResult(-3, "Url地址为空"));
            return;
        }
        OkHttpUtil.get(buildUrl(url), buildParameter(url, parameter), null, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                doInRequestError(call, e, apiListener);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Only a body whose very first character is [ takes the array path; leading
                    // whitespace sends it to the object path instead.
                    if (response.startsWith("[")) {
                        final List<T> dataList = JSON.parseArray(response, tClass);
                        if (dataList != null) {
                            apiListener.onSuccess(dataList);
                        } else
                            apiListener.onFail(new ErrorResult(-2, "JSON解析失败! " + response));
                        return;
                    }
                    // For an object reply, an errorMsg key marks an error and a rows key marks
                    // data. Anything else fails with -2, and the raw text is appended to the
                    // message.
                    final JSONObject jsonObject = JSONObject.parseObject(response);
                    if (jsonObject.containsKey("errorMsg")) {
                        //Token过期处理
                        ErrorResult errorResult = JSONObject.parseObject(response, ErrorResult.class);
                        checkHaveSpecialErrorCode(errorResult);
                        apiListener.onFail(errorResult);
                        return;
                    }
                    if (jsonObject.containsKey("rows")) {
                        final JSONArray jsonArray = jsonObject.getJSONArray("rows");
                        final List<T> dataList = new ArrayList<>();
                        // A rows key holding null gives an empty list reported as success, not a
                        // failure.
                        if (jsonArray != null) {
                            for (int i = 0, size = jsonArray.size(); i < size; i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Commas are removed from Price and Cost text before binding; for
                                // example "1,234.50" becomes "1234.50". A null Price or Cost value
                                // throws a NullPointerException, which is caught below as -2.
                                if (object.containsKey("Price")) {
                                    object.put("Price", object.getString("Price").replace(",", ""));
                                }
                                if (object.containsKey("Cost")) {
                                    object.put("Cost", object.getString("Cost").replace(",", ""));
                                }
                                // Each row is bound to tClass through
                                // SerializerUtils.handlerNullValue, keeping the order. A null
                                // element in rows throws at containsKey and fails the whole list.
                                dataList.add(SerializerUtils.handlerNullValue(object, tClass));
                            }
                        }
                        apiListener.onSuccess(dataList);
                        return;
                    }
                    // The body carries neither rows nor errorMsg, so the whole body goes into the
                    // failure message.
                    apiListener.onFail(new ErrorResult(-2, "JSON解析失败! " + response));
                } catch (JSONException e) {
                    // Parse failures include the raw body in the message, while the
                    // NullPointerException case below uses the shorter message without it.
                    apiListener.onFail(new ErrorResult(-2, "JSON解析失败! " + response));
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                    LogUtils.e(" BaseApi getDataList空指针", e);
                }
            }

            @Override
            public String parseNetworkResponse(Response response, int id) throws IOException {
                ErrorResult errorResult = doInResponseErrorCode(response);
                if (errorResult != null) {
                    return JSON.toJSONString(errorResult);
                }
                return super.parseNetworkResponse(response, id);
            }

            @Override
            public boolean validateResponse(Response response, int id) {
                return true;
            }
        });
    }

    /**
     * POST with isAutoParse false; T must extend BaseSuccessResult.
     */
    public static <T extends BaseSuccessResult> void post(String url, Parameter parameter, MVPApiListener<T> apiListener, Class<T> tClass) {
        post(url, parameter, apiListener, tClass, false);
    }

    /**
     * Sends the parameters built by buildParameter, so they carry the same shared fields as get.
     * The reply is sorted as in get, but success also needs a marker substring.
     */
    public static <T extends BaseSuccessResult> void post(String url, Parameter parameter, MVPApiListener<T> apiListener, Class<T> tClass, boolean isAutoParse) {
        if (url == null) {
            ErrorResult errorResult = new ErrorResult(-3, "Url地址为空");
            if (apiListener != null)
                apiListener.onFail(errorResult);
            return;
        }
        OkHttpUtil.post(buildUrl(url)
                , null
                , buildParameter(url, parameter)
                , new MyStringCallBack(isAutoParse) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        doInRequestError(call, e, apiListener);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Reads the isAutoParse argument captured by the closure. When it is
                            // true, the listener gets the raw text before any error check. It must
                            // then spot error bodies itself, including ErrorResult JSON from
                            // parseNetworkResponse.
                            if (isAutoParse) {
                                //自定义解析方式
                                if (apiListener != null)
                                    apiListener.parseResponseString(response);
                                return;
                            }
                            if (!response.contains("errorMsg") && !response.contains("\"status\":0")) {
                                // A non-error body counts as success only if it contains okMsg,
                                // code or "status":1 anywhere in the text. The code test also
                                // matches inside longer words, for example a key named barcode.
                                if (response.contains("okMsg") || response.contains("code") || response.contains("\"status\":1")) {
                                    // Parsed to a JSONObject first, then bound to tClass by
                                    // SerializerUtils.handlerNullValue, the same helper used for
                                    // rows in getDataList.
                                    final T result = SerializerUtils.handlerNullValue(JSON.parseObject(response), tClass);
                                    if (apiListener != null) {
                                        if (result != null) {
                                            apiListener.onSuccess(result);
                                        } else {
                                            apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                                        }
                                    }
                                    return;
                                }
                                if (apiListener != null) {
                                    // Reached only when the captured argument was false. It reads
                                    // the callback's own flag, which differs only after
                                    // setAutoParse; otherwise the body is rejected with -3.
                                    if (isAutoParse()) {
                                        apiListener.parseResponseString(response);
                                    } else {
                                        apiListener.onFail(new ErrorResult(-3, "JSON解析失败!"));
                                    }
                                }
                            } else {
                                //Token过期处理
                                ErrorResult errorResult = JSON.parseObject(response, ErrorResult.class);
                                // Here the listener hears of the failure before
                                // checkHaveSpecialErrorCode runs, the reverse of the order in get.
                                if (apiListener != null)
                                    apiListener.onFail(errorResult);
                                checkHaveSpecialErrorCode(errorResult);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (apiListener != null)
                                apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                        } catch (NullPointerException e) {
                            if (apiListener != null)
                                apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                            LogUtils.e(" BaseApi post空指针", e);
                        }
                    }

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws IOException {
                        ErrorResult errorResult = doInResponseErrorCode(response);
                        if (errorResult != null) {
                            return JSON.toJSONString(errorResult);
                        }
                        return super.parseNetworkResponse(response, id);
                    }

                    @Override
                    public boolean validateResponse(Response response, int id) {
                        return true;
                    }
                });
    }

    /**
     * JSON-body POST with isAutoParse false.
     */
    public static <T extends BaseSuccessResult> void postJsonStr(String url, String jsonStr, MVPApiListener<T> apiListener, Class<T> tClass) {
        postJsonStr(url, jsonStr, apiListener, tClass, false);
    }

    /**
     * Sends jsonStr as an application/json body exactly as given. buildParameter is not used, so
     * UserName and IsNoHandle are not added.
     */
    public static <T extends BaseSuccessResult> void postJsonStr(String url, String jsonStr, MVPApiListener<T> apiListener, Class<T> tClass, boolean isAutoParse) {
        if (url == null) {
            apiListener.onFail(new ErrorResult(-3, "Url地址为空"));
            return;
        }
        OkHttpUtil.postString(buildUrl(url)
                , null
                , "application/json"
                , jsonStr
                , new MyStringCallBack(isAutoParse) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        doInRequestError(call, e, apiListener);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Error markers are checked before auto-parse here, so an auto-parse
                            // listener gets onFail for error bodies instead of the raw text.
                            if (response.contains("errorMsg") || response.contains("\"status\":0")) {
                                //Token过期处理
                                ErrorResult errorResult = JSON.parseObject(response, ErrorResult.class);
                                apiListener.onFail(errorResult);
                                checkHaveSpecialErrorCode(errorResult);
                            } else {
                                if (isAutoParse()) {
                                    apiListener.parseResponseString(response);
                                    return;
                                }
                                // Success needs okMsg or "status":1. Unlike post, a bare code
                                // substring is not enough, and any other body fails with -3.
                                if (response.contains("okMsg") || response.contains("\"status\":1")) {
                                    final T result = SerializerUtils.handlerNullValue(JSON.parseObject(response), tClass);
                                    if (result != null) {
                                        apiListener.onSuccess(result);
                                    } else {
                                        apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                                    }
                                    return;
                                }
                                apiListener.onFail(new ErrorResult(-3, "JSON解析失败!"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                        } catch (NullPointerException e) {
                            apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                            LogUtils.e(" BaseApi post空指针", e);
                        }
                    }

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws IOException {
                        ErrorResult errorResult = doInResponseErrorCode(response);
                        if (errorResult != null) {
                            return JSON.toJSONString(errorResult);
                        }
                        return super.parseNetworkResponse(response, id);
                    }

                    @Override
                    public boolean validateResponse(Response response, int id) {
                        return true;
                    }
                });
    }

    /**
     * Posts a JSON body and expects a bare JSON array back. Only the errorMsg substring marks an
     * error; "status":0 is not checked.
     */
    public static <T> void postJsonStrForList(String url, String jsonStr, MVPApiListener<List<T>> apiListener, Class<T> tClass) {
        if (url == null) {
            apiListener.onFail(new ErrorResult(-3, "Url地址为空"));
            return;
        }
        OkHttpUtil.postString(buildUrl(url)
                , null
                , "application/json"
                , jsonStr
                , new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        doInRequestError(call, e, apiListener);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (response.contains("errorMsg")) {
                                //Token过期处理
                                ErrorResult errorResult = JSON.parseObject(response, ErrorResult.class);
                                checkHaveSpecialErrorCode(errorResult);
                                apiListener.onFail(errorResult);
                                return;
                            }
                            // Text that is not a JSON array yields no list. It ends as a -2
                            // failure, either through the null check or through the catch below.
                            final List<T> dataList = JSON.parseArray(response, tClass);
                            if (dataList != null) {
                                apiListener.onSuccess(dataList);
                            } else
                                apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                        } catch (JSONException e) {
                            apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                            LogUtils.e(" BaseApi postJsonStrForList空指针", e);
                        }
                    }

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws IOException {
                        ErrorResult errorResult = doInResponseErrorCode(response);
                        if (errorResult != null) {
                            return JSON.toJSONString(errorResult);
                        }
                        return super.parseNetworkResponse(response, id);
                    }

                    @Override
                    public boolean validateResponse(Response response, int id) {
                        return true;
                    }
                });
    }

    /**
     * Posts a JSON body and binds the reply object to tClass with no success marker required; only
     * the errorMsg substring marks an error.
     */
    public static <T> void postJsonStrForBean(String url, String jsonStr, MVPApiListener<T> apiListener, Class<T> tClass) {
        if (url == null) {
            apiListener.onFail(new ErrorResult(-3, "Url地址为空"));
            return;
        }
        OkHttpUtil.postString(buildUrl(url)
                , null
                , "application/json"
                , jsonStr
                , new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        doInRequestError(call, e, apiListener);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (response.contains("errorMsg")) {
                                //Token过期处理
                                ErrorResult errorResult = JSON.parseObject(response, ErrorResult.class);
                                checkHaveSpecialErrorCode(errorResult);
                                apiListener.onFail(errorResult);
                                return;
                            }
                            // T is not bounded by BaseSuccessResult here, and the body is bound
                            // directly without handlerNullValue.
                            final T t = JSON.parseObject(response, tClass);
                            if (t != null) {
                                apiListener.onSuccess(t);
                            } else
                                apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                        } catch (JSONException e) {
                            apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                            LogUtils.e(" BaseApi postJsonStrForBean空指针", e);
                        }
                    }

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws IOException {
                        ErrorResult errorResult = doInResponseErrorCode(response);
                        if (errorResult != null) {
                            return JSON.toJSONString(errorResult);
                        }
                        return super.parseNetworkResponse(response, id);
                    }

                    @Override
                    public boolean validateResponse(Response response, int id) {
                        return true;
                    }
                });
    }

    /**
     * Multipart upload of the given files together with the parameter as passed. buildParameter is
     * not applied, so no shared fields are added.
     */
    public static <T> void uploadFiles(String url, Parameter parameter, List<Uploadable> fileUploadables, MVPApiListener<T> apiListener, Class<T> tClass) {
        if (url == null) {
            apiListener.onFail(new ErrorResult(-3, "Url地址为空"));
            return;
        }
        OkHttpUtil.postFiles(buildUrl(url)
                , fileUploadables
                , null
                , parameter
                , new StringCallback() {
                    // A JSONException or a null body thrown during parsing is reported through
                    // onFail with code -2.
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                        // Both a lower-case status key and a capitalized Status key are
                        // recognized, each only with no space after the colon.
                        if (response.contains("errorMsg") || response.contains("\"status\":0") || response.contains("\"Status\":0")) {
                            //Token过期处理
                            ErrorResult errorResult = JSON.parseObject(response, ErrorResult.class);
                            apiListener.onFail(errorResult);
                            checkHaveSpecialErrorCode(errorResult);
                        } else if (response.contains("okMsg") || response.contains("msg") || response.contains("\"status\":1") || response.contains("\"Status\":1")) {
                            // The msg test is case-sensitive and does not match the Msg in okMsg,
                            // which is why okMsg has its own check. The body is bound straight to
                            // tClass.
                            final T result = JSON.parseObject(response, tClass);
                            if (result != null) {
                                apiListener.onSuccess(result);
                            } else {
                                apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                            }
                        } else {
                            // A body with none of the markers fails with -3.
                            apiListener.onFail(new ErrorResult(-3, "接口请求方式出现错误"));
                        }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                        } catch (NullPointerException e) {
                            apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                            LogUtils.e(" BaseApi uploadFiles空指针", e);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // This callback does not print the stack trace; the failure is only logged
                        // by doInRequestError.
                        doInRequestError(call, e, apiListener);
                    }

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws IOException {
                        ErrorResult errorResult = doInResponseErrorCode(response);
                        if (errorResult != null) {
                            return JSON.toJSONString(errorResult);
                        }
                        return super.parseNetworkResponse(response, id);
                    }

                    @Override
                    public boolean validateResponse(Response response, int id) {
                        return true;
                    }
                });
    }

    /**
     * Upload variant with auto-parse. It recognizes only errorMsg and okMsg, not status flags.
     */
    public static <T> void uploadFiles(String url, Parameter parameter, List<Uploadable> fileUploadables, MVPApiListener<T> apiListener, Class<T> tClass, boolean isAutoParse) {
        if (url == null) {
            apiListener.onFail(new ErrorResult(-3, "Url地址为空"));
            return;
        }
        OkHttpUtil.postFiles(buildUrl(url)
                , fileUploadables
                , null
                , parameter
                , new MyStringCallBack(isAutoParse) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // As in post, a true argument hands every body, errors included,
                            // straight to the listener.
                            if (isAutoParse) {
                                apiListener.parseResponseString(response);
                                return;
                            }
                            if (response.contains("errorMsg")) {
                                //Token过期处理
                                ErrorResult errorResult = JSON.parseObject(response, ErrorResult.class);
                                apiListener.onFail(errorResult);
                                checkHaveSpecialErrorCode(errorResult);
                            } else if (response.contains("okMsg")) {
                                // The body is parsed to a JSONObject and then converted with
                                // toJavaObject. If parseObject yields null, toJavaObject throws a
                                // NullPointerException that the catch reports as -2.
                                final T result = JSON.parseObject(response).toJavaObject(tClass);
                                if (result != null) {
                                    apiListener.onSuccess(result);
                                } else {
                                    apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                                }
                            } else {
                                // Reached only when the captured argument was false, so this is
                                // true only after setAutoParse changed the callback's flag.
                                if (isAutoParse()) {
                                    apiListener.parseResponseString(response);
                                    return;
                                }
                                apiListener.onFail(new ErrorResult(-3, "JSON解析失败!"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                        } catch (NullPointerException e) {
                            apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                            LogUtils.e(" BaseApi uploadFiles空指针", e);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        doInRequestError(call, e, apiListener);
                    }

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws IOException {
                        ErrorResult errorResult = doInResponseErrorCode(response);
                        if (errorResult != null) {
                            return JSON.toJSONString(errorResult);
                        }
                        return super.parseNetworkResponse(response, id);
                    }

                    @Override
                    public boolean validateResponse(Response response, int id) {
                        return true;
                    }
                });
    }

    /**
     * Builds its URL itself from Api.BASEPATH_STATISTICS, api/v1/ and jwt/token, bypassing
     * buildUrl and buildParameter. It sends parameter.toString() as an application/json body.
     */
    public static void getJwtToken(String UserName, String Password, String PassCode, final MVPApiListener<Token> apiListener) {
        Parameter parameter = new Parameter();
        parameter.addParams("UserName", UserName);
        parameter.addParams("Password", Password);
        parameter.addParams("PassCode", PassCode);
        // Appends the missing trailing slash to the shared base path in place, so later calls also
        // see the changed value.
        if (!Api.BASEPATH_STATISTICS.endsWith("/")) {
            Api.BASEPATH_STATISTICS += "/";
        }
        // This callback overrides neither parseNetworkResponse nor validateResponse, so HTTP
        // statuses are left to the library's default handling rather than doInResponseErrorCode.
        OkHttpUtil.postString(Api.BASEPATH_STATISTICS + VERSIONS_STATISTICS + "jwt/token", null, "application/json", parameter.toString(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                doInRequestError(call, e, apiListener);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                if (response.contains("errorMsg")) {
                    //Token过期处理
                    ErrorResult errorResult = JSON.parseObject(response, ErrorResult.class);
                    apiListener.onFail(errorResult);
                    // Codes 1000 and 1003 start the return to login here as well, after the
                    // listener's onFail.
                    checkHaveSpecialErrorCode(errorResult);
                } else {
                    // Any body without "errorMsg" is passed on as a Token. A parse that yields
                    // null is reported as a failure.
                    Token token = JSON.parseObject(response, Token.class);
                    if (token != null)
                        apiListener.onSuccess(token);
                    else
                        apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                }
                } catch (JSONException e) {
                    e.printStackTrace();
                    apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                } catch (NullPointerException e) {
                    apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                    LogUtils.e(" BaseApi getJwtToken空指针", e);
                }
            }
        });
    }

    /**
     * Calls Api.get with the relative path signout, an empty Parameter and BaseSuccessResult as
     * the result type.
     */
    public static void logOut(MVPApiListener<BaseSuccessResult> apiListener) {
        Api.get("signout", new Parameter(), apiListener, BaseSuccessResult.class);
    }

    /**查询物流信息*/
    public static void queryExpressInfo(String type, String postid, MVPApiListener<KuaiDi100Bean> apiListener) {
        Parameter parameter = new Parameter();
        parameter.addParams("type", type).addParams("postid", postid);
        // Calls the public kuaidi100 query endpoint by absolute address with type and postid. No
        // base path, shared fields or HTTP status mapping are applied.
        OkHttpUtil.get("http://www.kuaidi100.com/query", parameter, null, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                doInRequestError(call, e, apiListener);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                KuaiDi100Bean kuaiDi100Bean = JSON.parseObject(response, KuaiDi100Bean.class);
                // Success needs both status "200" and a message containing "ok" in any case. A
                // null body or null message is reported through onFail with code -2.
                if (TextUtils.equals(kuaiDi100Bean.status, "200") && kuaiDi100Bean.message.toLowerCase().contains("ok")) {
                    apiListener.onSuccess(kuaiDi100Bean);
                } else {
                    // The service's own message becomes the failure text, with code -2.
                    apiListener.onFail(new ErrorResult(-2, kuaiDi100Bean.message));
                }
                } catch (JSONException e) {
                    e.printStackTrace();
                    apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                } catch (NullPointerException e) {
                    apiListener.onFail(new ErrorResult(-2, "JSON解析失败!"));
                    LogUtils.e(" BaseApi queryExpressInfo空指针", e);
                }
            }
        });
    }

    // region 通用回调
    public static class MyStringCallBack extends StringCallback {

        /**
         * Read through isAutoParse() in the overriding onResponse methods; it is set at
         * construction and can be changed with setAutoParse.
         */
        private boolean isAutoParse;

        MyStringCallBack(boolean isAutoParse) {
            this.isAutoParse = isAutoParse;
        }

        boolean isAutoParse() {
            return isAutoParse;
        }

        public void setAutoParse(boolean autoParse) {
            isAutoParse = autoParse;
        }

        /**
         * Empty defaults; each request method overrides both with its own handling.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
        }
    }

    // endregion

    // region 通用方法

    private static String buildUrl(String url) {
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(url))
            return "";
        // Paths containing api/v1/ go to the statistics base and all others to BASEPATH. An
        // api/v2/ path does not contain api/v1/, so it uses BASEPATH. For example, with the
        // statistics base set to base, api/v1/orders becomes base/api/v1/orders.
        if (url.contains(VERSIONS_STATISTICS)) {
            // Adds the slash to the shared static field on first use; later calls find it already
            // there.
            if (!Api.BASEPATH_STATISTICS.endsWith("/")) {
                Api.BASEPATH_STATISTICS += "/";
            }
            return Api.BASEPATH_STATISTICS + url;
        } else {
            if (!Api.BASEPATH.endsWith("/")) {
                Api.BASEPATH += "/";
            }
            return Api.BASEPATH + url;
        }

    }

    private static Parameter buildParameter(String url, Parameter parameter) {
        // An empty URL gives null parameters. A null parameter is replaced with a new one, so the
        // shared fields can always be added.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (parameter == null) {
            parameter = new Parameter();
        }
        if (url.contains(VERSIONS_STATISTICS)) {
            // Requests to api/v1/ paths carry the saved user name.
            parameter.addParams("UserName", Preferences.getUserName());
        }
        // Every request built here carries the current list display mode code from
        // ListShowModelManager.
        parameter.addParams("IsNoHandle", ListShowModelManager.getNowListShowModelCode());
        return parameter;
    }

    private static void doInRequestError(Call call, Exception e, MVPApiListener apiListener) {
        // The request is logged even when no listener was given. A SocketTimeoutException then
        // maps to -4 and every other exception to -1.
        LogUtils.e("接口调用失败:" + call.request().toString() + "--Exception：" + e.getMessage());
        if (apiListener == null) {
            return;
        }
        if (e instanceof SocketTimeoutException) {
            apiListener.onFail(new ErrorResult(-4, "网络访问超时!请检查网络设置!"));
            return;
        }
        apiListener.onFail(new ErrorResult(-1, "请检查网络是否畅通!"));
    }

    /**
     * 检查特殊的错误码
     *
     * @param errorResult 返回错误数据
     */
    private static void checkHaveSpecialErrorCode(ErrorResult errorResult) {
        // A null errorResult throws a NullPointerException here. Every caller runs inside a try
        // that reports it as a -2 failure.
        int errorCode = errorResult.getErrorCode();
        if (errorCode == 1000 || errorCode == 1003) {
            // token 失效，进入登录页面
            BaseApi.onTokenInvalid();
        }
    }

    /**
     * Maps selected HTTP statuses to an ErrorResult whose code is the status itself. Any other
     * status returns null, so the body is read normally.
     */
    private static ErrorResult doInResponseErrorCode(Response response) {
        int code = response.code();
        if (code == 500) {
            // The 500 toast appears only when a token and a user name are saved and the URL is not
            // the AllowNoBarCode path. The 500 ErrorResult is returned whether or not the toast is
            // shown.
            if (!TextUtils.isEmpty(Preferences.getToken())
                    && !TextUtils.isEmpty(Preferences.getUserName())
                    && !response.request().url().toString().contains("StoreIn/TempReturnForApp/AllowNoBarCode")) {
                ToastUtils.showShort("访问服务端出现异常! ErrorCode:500");
            }
            return new ErrorResult(500, "500:访问服务端出现异常!");
        } else if (code == 404) {
            return new ErrorResult(404, "404:访问路径不存在!");
        } else if (code == 403) {
            return new ErrorResult(403, "403:没有访问权限!");
        } else if (code == 401) {
            return new ErrorResult(401, "401:令牌失效!");
        } else if (code == 415) {
            return new ErrorResult(415, "415:请求出错,不支持的媒体类型!");
        } else if (code == 408) {
            return new ErrorResult(408, "408:请求超时,请检查网络环境!");
        }
        return null;
    }

    /**
     * 当Token过期的时候需要重新登录 本方法会进行通用的跳转登录页处理
     */
    public static void onTokenInvalid() {
        // This guard is the only thing added on top of clearTokenAndGotoLoginActivity; with a
        // nonzero count the token is cleared and navigation starts.
        if (App.appCount == 0) {
            // 无Activity存活,则直接退出
            return;
        }
        clearTokenAndGotoLoginActivity();
    }
    /**
     * 清除token，并且重定向至登录页面
     */
    public static void clearTokenAndGotoLoginActivity() {
        // When offline, only a toast is shown and the token is kept. When online, the token is
        // cleared first, then gotoIndexActivity runs, then finishToLogin.
        if (NetworkUtils.isConnected()) {
            Token.clearToken();
            ActivityManager.gotoIndexActivity();
            ActivityManager.getInstance().finishToLogin();
        } else {
            ToastUtils.showLong("请连接网络后再试");
        }
    }
    // endregion
}
