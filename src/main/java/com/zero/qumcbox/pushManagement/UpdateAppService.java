/*
 * Checks the server for a newer app version and keeps the result in the "UpdateAppService" shared
 * preferences. The service starts a background thread when it is created. fetchVersionInfo queries
 * the server at most once per 1800 seconds. When the server's version code is above the installed
 * one, it also fetches the update text and link. It always returns a VersionInfo built from the
 * stored preferences. Static fields hold listeners, a ready flag, the last VersionInfo and a
 * Handler for other code to share.
 */
package com.zero.qumcbox.pushManagement;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;

import tasks.UpdateRunnable;

import org.json.JSONException;
import org.json.JSONObject;

import common.GameConstants;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateAppService extends Service {
    /**
     * A Handler built with no arguments binds to the looper of the thread that first initialises
     * this class.
     */
    public static final Handler HANDLER=new Handler();

    public static final ArrayList<VersionCallback> listeners=new ArrayList<>();
    public static boolean ready=false;

    public interface VersionCallback {
        void onVersionLoaded(VersionInfo versionInfo);
    }

    public static class VersionInfo{
        public int versionCode;
        public String text;
        public String url;

        public VersionInfo(){
        }

        @Override
        public String toString() {
            JSONObject json=new JSONObject();
            try {
                json.put("versionCode",versionCode);
                json.put("text",text);
                json.put("url",url);
            } catch (JSONException ignored) {
            }
            return json.toString();
        }
    }

    public static VersionInfo versionInfo;

    public VersionInfo fetchVersionInfo(){
        VersionInfo versionInfo=new VersionInfo();
        SharedPreferences pref = this.getSharedPreferences("UpdateAppService",MODE_PRIVATE);
        int requestLockTimeStamp=pref.getInt("pauseRequestTime",0);
        int nowTimeStamp=(int) (System.currentTimeMillis()/1000D);
        // The lock time is in seconds. With pauseRequestTime 0 and now 5000, a request is made and
        // the next one is held back until after 6800.
        if (requestLockTimeStamp<nowTimeStamp) {
            try {
                OkHttpClient client;
                Request.Builder requestBuilder;
                Request request;
                Response response;

                // 获取最新versionCode
                client = new OkHttpClient();
                requestBuilder = new Request.Builder();
                requestBuilder.url(GameConstants.server() + "/app_service/version_code");
                request = requestBuilder.build();
                response = client.newCall(request).execute();
                int code = response.code();
                // On any other status the response is closed and the lock is left unchanged, so
                // the next call asks again.
                if (code == 200) {
                    String jsonString = response.body().string();
                    // The body must be a bare integer; a parse failure is caught below and only
                    // printed.
                    int newestVersionCode = Integer.parseInt(jsonString);
                    SharedPreferences.Editor editor = pref.edit();
                    int appVersionCode;
                    try {
                        appVersionCode = this.getPackageManager()
                                .getPackageInfo(this.getPackageName(), 0)
                                .versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        // If the package cannot be found, the installed version counts as 0, so
                        // any server code above 0 is treated as newer.
                        appVersionCode = 0;
                    }
                    // text and url change only when the server has a newer version; otherwise the
                    // stored values stay.
                    if (newestVersionCode > appVersionCode) {
                        // 新版本 ...
                        client = new OkHttpClient();
                        requestBuilder = new Request.Builder();
                        requestBuilder.url(GameConstants.server() + "/app_service/version_newly_added");
                        request = requestBuilder.build();
                        jsonString = client.newCall(request).execute().body().string();
                        JSONObject json = new JSONObject(jsonString);
                        String versionAddText = json.getString("text");//版本更新信息
                        String versionUrl = json.getString("url");//版本更新地址
                        editor.putString("text", versionAddText);
                        editor.putString("url", versionUrl);
                    }
                    // The newest code is stored in every successful case, and all edits take
                    // effect together at apply.
                    editor.putInt("versionCode", newestVersionCode);
                    requestLockTimeStamp = nowTimeStamp + 1800;
                    editor.putInt("pauseRequestTime", requestLockTimeStamp);
                    editor.apply();
                } else {
                    response.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With nothing stored, the defaults are version 1 and an empty text and url.
        versionInfo.versionCode=pref.getInt("versionCode",1);
        versionInfo.text=pref.getString("text","");
        versionInfo.url=pref.getString("url","");
        return versionInfo;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null; the service is only meant to be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The work runs on its own thread, since onCreate runs on the main thread, where network
        // calls are not allowed.
        new Thread(new UpdateRunnable(this, 0)).start();
    }
}
