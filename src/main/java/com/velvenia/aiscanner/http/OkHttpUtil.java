/*
 * Sends GET or form-encoded POST requests on one shared OkHttpClient and hands the parsed reply
 * back through a Handler. doGet and doPost only build a Request and pass it to enqueue, which
 * returns at once. The callback then runs on an OkHttp thread, parses the body with the shared
 * Gson and sends a Message that the handler delivers on its own looper's thread. The HTTP status
 * is never examined: whether the body parses is the only thing that decides between an object and
 * null.
 */
package com.velvenia.aiscanner.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：OkHttp在后台线程执行，返回的JSON用Gson解析成传入的类，
 * 通过handler发出what对应的Message，obj为解析后的对象（请求或解析失败时为null）。
 */
public class OkHttpUtil {

    private static OkHttpClient client = new OkHttpClient();

    private static Gson gson = new Gson();

    public static <T> void doGet(Context context, String url, Class<T> clazz, Handler handler, int what) {
        Request request = new Request.Builder().url(url).get().build();
        enqueue(request, clazz, handler, what);
    }

    public static <T> void doPost(Context context, String url, HashMap<String, String> map, Class<T> clazz, Handler handler, int what) {
        FormBody.Builder builder = new FormBody.Builder();
        // Each map entry becomes one form field, in HashMap iteration order rather than insertion
        // order.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        enqueue(request, clazz, handler, what);
    }

    private static <T> void enqueue(Request request, final Class<T> clazz, final Handler handler, final int what) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                send(handler, what, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T bean = null;
                try {
                    // string() reads the whole body into memory; an exception from reading or
                    // parsing leaves bean null, so every response still produces a Message.
                    bean = gson.fromJson(response.body().string(), clazz);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the connection even when reading or parsing
                    // throws.
                    response.close();
                }
                send(handler, what, bean);
            }
        });
    }

    private static void send(Handler handler, int what, Object obj) {
        // obtain reuses a pooled Message instead of allocating a new one.
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }
}
