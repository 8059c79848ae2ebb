package com.ad.adcoresdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class JsonUtils {
    /**
     * Round-trips through a JSON string to get typed elements. tArray must not be null.
     */
    public static <T> List<T> parseList(JSONArray tArray,Class<T> cls){
        List<T> list = JSON.parseArray(tArray.toJSONString(),cls);
        return list;
    }
}
