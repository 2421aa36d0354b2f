/*
 * Sends GET or POST requests with string parameters through one shared OkHttp client and unwraps a
 * JSON envelope. callRestJson builds the query string or the form body, reads the response body as
 * text and passes it to parseResponse. parseResponse returns the "result" object only when
 * "status" is true. The outcome code goes into the first slot of the caller's int array: OK,
 * ERROR_CONEXION or ERROR_JSON.
 */
package com.module.valdano.plutil.PLNetwork;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.module.valdano.plutil.PLUtils.MyErrorHandler;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MURest
{
    public static int GET = 1;
    public static int POST = 0;

    /**
     * A single client is shared by every call, so its connection pool is reused across requests.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static JSONObject callRestJson(String url, HashMap<String,String> params, int metodo, int[] errores)
    {
        String resultado;

        try {
            // Any other metodo value fails with ERROR_CONEXION and sends no request.
            if (metodo == GET) {
                // Construir URL con query params
                HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
                for(Map.Entry<String,String> item: params.entrySet())
                    urlBuilder.addQueryParameter(item.getKey(), item.getValue());
                Request request = new Request.Builder()
                        .url(urlBuilder.build())
                        .build();
                // execute() blocks the calling thread. The HTTP status code is not checked, so any
                // body that comes back is parsed.
                resultado = client.newCall(request).execute().body().string();
            } else if (metodo == POST) {// Construir cuerpo con formulario POST
                FormBody.Builder formBuilder = new FormBody.Builder();
                for(Map.Entry<String,String> item: params.entrySet())
                    formBuilder.add(item.getKey(), item.getValue());
                Request request = new Request.Builder()
                        .url(url)
                        .post(formBuilder.build())
                        .build();
                resultado = client.newCall(request).execute().body().string();
            } else{
                errores[0] = MyErrorHandler.ERROR_CONEXION;
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            errores[0] = MyErrorHandler.ERROR_CONEXION;
            return null;
        }

        return parseResponse(resultado, errores);
    }

    /**
     * Expects a body such as {"status":true,"result":{...}}. If "status" is missing or not true,
     * the method gives ERROR_JSON and null. If "status" is true and "result" is absent or not an
     * object, it returns an empty JSONObject with OK.
     */
    private static JSONObject parseResponse(String resultado, int[] err)
    {
        JSONObject json;
        try {
            json = new JSONObject(resultado);
            if(json.optBoolean("status")){
                err[0] = MyErrorHandler.OK;
                return json.optJSONObject("result") != null ? json.getJSONObject("result") : new JSONObject();
            } else {
                err[0] = MyErrorHandler.ERROR_JSON;//response status == false
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            err[0] = MyErrorHandler.ERROR_JSON;
            return null;
        }
    }

    /**
     * Returns null when the key is missing or does not hold an array, and reports nothing through
     * any error array.
     */
    public static JSONArray obtenerJSONArray(JSONObject json, String s)
    {
        try {
            return json.getJSONArray(s);
        } catch (JSONException e) {
            return null;
        }
    }
}
