package com.ad.adcoresdk.manager.beans;

import com.ad.adcoresdk.core.AdFallbackManager;
import com.ad.adcoresdk.util.Logger;
import com.alibaba.fastjson.JSON;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class BevReport {


    /**
     * org.json's put drops the key when given null, so a null reqResult is left out rather than
     * sent. Returns null if building fails.
     */
    private JSONObject initParams(String event,String sdkName,Boolean reqResult,String reqErrMsg,Boolean showResult,Integer x,Integer y) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", AdFallbackManager.getInstance().getUserId());
            json.put("event", event);
            json.put("sdkName", sdkName);
            json.put("reqResult", reqResult);
            if (reqErrMsg != null) {
                json.put("reqErrMsg", reqErrMsg);
            }
            if (showResult != null) {
                json.put("showResult", showResult);
            }

            if (x != null) {
                json.put("x", x);
            }
            if (y != null) {
                json.put("y", y);
            }

            return json;
        } catch (Throwable t) {
            Logger.logThrowable(t);
        }
        return null;
    }

    /**
     * Blocking network call, so it must run off the main thread. Every error is logged and
     * swallowed, so callers never learn whether the report arrived.
     */
    public void report(String event,String sdkName,Boolean reqResult,String reqErrMsg,Boolean showResult,Integer x,Integer y) {
        try {
            JSONObject params = initParams(event,sdkName,reqResult,reqErrMsg,showResult,x,y);
            if (params == null){
                return ;
            }
            HttpPost reqToPost = new HttpPost(com.ad.adcoresdk.core.AppConfig.getValue("ad_server") + "/advertises/report/event");
            reqToPost.addHeader("Content-Type", "application/json");
            StringEntity entity = new StringEntity(params.toString(), "utf-8");
            HttpClient httpClient = new DefaultHttpClient();
            try {
            reqToPost.setEntity(entity);
            HttpResponse httpResponse = httpClient.execute(reqToPost);
            String resultStr = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
            // A response body that is not JSON fails here and is logged like any other error.
            com.alibaba.fastjson.JSONObject result = JSON.parseObject(resultStr);
            int status = result.getIntValue("status");
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        } catch (Throwable t) {
            Logger.logThrowable(t);
        }
    }

}
