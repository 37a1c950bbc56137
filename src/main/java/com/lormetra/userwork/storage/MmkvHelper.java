/*
 * Wraps the default MMKV store behind a lazily created singleton and keeps values there as JSON
 * text. saveInfo and getInfo form a pair: one stores a map under a key as a one-element JSON
 * array, and the other reads it back as string pairs. putObject and getObject round-trip any
 * Gson-serializable object under a key.
 */
package com.lormetra.userwork.storage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MmkvHelper {
    /**
     * This is static but assigned only in the constructor, so it is set only once the holder has
     * built the instance; reach it through getInstance rather than directly.
     */
    private static MMKV mmkv;
    private MmkvHelper(){
        mmkv = MMKV.defaultMMKV();
    }

    /**
     * The holder class loads on the first getInstance call, so JVM class initialization yields one
     * instance without explicit locking.
     */
    private static class  MmkvHolder{
        private static final MmkvHelper INSTANCE = new MmkvHelper();
    }
    public static MmkvHelper getInstance(){
        return MmkvHolder.INSTANCE;
    }
    public MMKV getMmkv(){
        return mmkv;
    }

    //保存数据
    public void saveInfo(String fileName, Map<String, Object> map) {
        Gson gson = new Gson();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(gson.toJson(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        mmkv.encode(fileName,jsonArray.toString());

    }
    public Map<String, String> getInfo(String fileName) {
        Map<String, String> params = new HashMap<>();
        // A missing key yields "", which fails to parse and falls into the catch, so the caller
        // gets an empty map.
        String storedJson=mmkv.decodeString(fileName, "");
        try {
            JSONArray jsonArray = new JSONArray(storedJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                JSONArray keyNames = object.names();
                if (keyNames != null) {
                    for (int j = 0; j < keyNames.length(); j++) {
                        String key = keyNames.getString(j);
                        // getString coerces non-string values, so a stored number 3 comes back as
                        // "3"; a key repeated in a later array element overwrites the earlier one.
                        String value = object.getString(key);
                        params.put(key, value);
                    }
                }
            }
            return params;
        } catch (JSONException e) {
            return params;
        }
    }

    public <T> T getObject(String key,Class<T> clazz){
        String jstring = mmkv.decodeString(key,null);
        if (!TextUtils.isEmpty(jstring)){
            return new GsonBuilder().create().fromJson(jstring,clazz);
        }
        return null;
    }
    public void putObject(String key,Object object){
        String jsonString = new GsonBuilder().create().toJson(object);
        mmkv.encode(key,jsonString);
    }
}
