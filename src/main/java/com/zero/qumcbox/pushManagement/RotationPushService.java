/*
 * Keeps a set of push items, each an image with a link. The service starts a background thread
 * when it is created. syncPushData limits server checks to one per 600 seconds and asks the server
 * for a data uuid. It downloads a new zip only when that uuid changes, then calls loadPushData.
 * loadPushData reads the zip's manifest, decodes each listed image, publishes the result in the
 * static pushItems and loaded fields, and posts a PushRunnable to HANDLER when listeners are
 * registered. PushCache stores the uuid and the next check time in uuid.json in the same folder as
 * the zip.
 */
package com.zero.qumcbox.pushManagement;

import common.GameConstants;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import tasks.PushRunnable;
import tasks.RotationPushRunnable;

public class RotationPushService extends Service {
    /**
     * Shared static list; whenever it is not empty, each load posts a PushRunnable to HANDLER.
     */
    public static final ArrayList<PushCallback> listeners=new ArrayList<>();
    public static boolean loaded=false;
    /**
     * Starts empty and is replaced as a whole by each successful load.
     */
    public static PushItem[] pushItems=new PushItem[]{};
    /**
     * A Handler built with no arguments binds to the looper of the thread that first initialises
     * this class.
     */
    public static final Handler HANDLER=new Handler();
    public interface PushCallback{
        void onLoaded(PushItem[] pushItems);
    }

    public static class PushItem{
        public PushItem(Bitmap bitmap,String url){
            this.bitmap=bitmap;
            this.url=url;
        }

        public final Bitmap bitmap;
        public final String url;
    }

    public void syncPushData() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, JSONException {
        // The constructor also creates the data folder that the download below writes into.
        PushCache pushCache=new PushCache(this);
        // Time is in whole seconds. A check at 1000 sets the next one to 1600, so a call at 1599
        // only reloads the local zip.
        int time=(int) (System.currentTimeMillis()/1000D);
        if (time<pushCache.nextUpDateTime) {
            loadPushData();
            return;
        }
        // The new time and uuid reach disk only through saveCache at the end, so an exception
        // before it leaves uuid.json unchanged.
        pushCache.nextUpDateTime=time+600;

        // 获取uuid
        OkHttpClient client=new OkHttpClient();
        Request.Builder requestBuilder=new Request.Builder();

        MediaType JSON = MediaType.get("application/json");
        Map<String,String> para=GameConstants.urlPara("");
        RequestBody body=RequestBody.create(new JSONObject(para).toString(), JSON);
        requestBuilder.url(GameConstants.server()+"/rotation_push/get_uuid");
        requestBuilder.method("POST", body);

        Request request=requestBuilder.build();
        Response response=client.newCall(request).execute();
        String jsonString=response.body().string();
        JSONObject json=new JSONObject(jsonString);
        String newUuid=(String) json.get("back");
        // An unchanged uuid reuses the zip already on disk.
        if (newUuid.equals(pushCache.uuid)){
            loadPushData();
        }else{
            pushCache.uuid=newUuid;

            // This path must match the one loadPushData reads.
            String path=getFilesDir().getAbsolutePath()+"/rotationPushService"+"/data.zip";
            File file=new File(path);

            OkHttpClient client2=new OkHttpClient();
            Request.Builder requestBuilder2=new Request.Builder();

            MediaType JSON2 = MediaType.get("application/json");
            // The second request sends the new uuid in its parameters.
            Map<String,String> para2=GameConstants.urlPara(newUuid);
            RequestBody body2=RequestBody.create(new JSONObject(para2).toString(), JSON2);
            requestBuilder2.url(GameConstants.server()+"/rotation_push/download_data");
            requestBuilder2.method("POST", body2);

            Request request2=requestBuilder2.build();
            Response response2=client2.newCall(request2).execute();
            // The response is streamed to the file in 2048-byte chunks.
            byte[] bytes = new byte[2048];
            int len;

            InputStream is = response2.body().source().inputStream();
            FileOutputStream output = new FileOutputStream(file);
            try {
                while ((len = is.read(bytes)) != -1) {
                    output.write(bytes, 0, len);
                }
                output.flush();
            }catch (Exception ignored){
            }
            output.close();
            is.close();
            loadPushData();
        }
        pushCache.saveCache();
    }

    /**
     * Reads every zip entry into memory, keyed by entry name, before parsing anything.
     */
    public void loadPushData() throws IOException, JSONException {
        String path=getFilesDir().getAbsolutePath()+"/rotationPushService"+"/data.zip";
        FileInputStream fis=new FileInputStream(path);
        ZipInputStream zis = new ZipInputStream(fis);
        Map<String, ByteArrayOutputStream> res=new HashMap<>();
        try {
            while (true){
                ZipEntry entry=zis.getNextEntry();
                if (entry==null) break;
                String entryName=entry.getName();

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // Each entry is read until read returns 0 or -1.
                while ((len = zis.read(buffer)) > 0) {
                    baos.write(buffer, 0, len);
                }
                res.put(entryName,baos);
                zis.closeEntry();
            }
        } finally {
            fis.close();
            zis.close();
        }

        // manifest.json must hold a "push_data" array of objects with "img" and "url"; each "img"
        // names another entry in the same archive.
        OutputStream configOs=res.get("manifest.json");
        ArrayList<PushItem> items=new ArrayList<>();
        JSONArray pushConfig=new JSONObject(configOs.toString()).getJSONArray("push_data");
        for (int i=0;i<pushConfig.length();i++){
            JSONObject line=pushConfig.getJSONObject(i);
            String imgName=line.getString("img");
            String url=line.getString("url");

            ByteArrayOutputStream os=res.get(imgName);

            InputStream is = new ByteArrayInputStream(os.toByteArray());
            // BitmapFactory returns null for data it cannot decode, and the item is still added
            // with that null bitmap.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            items.add(new PushItem(bitmap,url));
        }
        for (Map.Entry<String, ByteArrayOutputStream> entry : res.entrySet()) {
            ByteArrayOutputStream os=entry.getValue();
            os.close();
        }

        // Items keep the order of the push_data array.
        pushItems=items.toArray(new PushItem[]{});
        if (listeners.size()>0){
            HANDLER.post(new PushRunnable());
        }
        // loaded turns true only after pushItems has been replaced.
        loaded=true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only meant to be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The work runs on a new thread, since onCreate runs on the main thread, where Android
        // forbids network calls.
        new Thread(new RotationPushRunnable(this, 0)).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the uuid and the next check time, in seconds, stored as JSON in uuid.json.
     */
    public static class PushCache {
        public String uuid = "";
        public int nextUpDateTime;
        public final String dataDir;

        public PushCache(Context context) {
            dataDir = context.getFilesDir().getAbsoluteFile() + "/rotationPushService";
            File dataDirFile = new File(dataDir);
            if (!dataDirFile.exists()) {
                System.out.println("初始化rotationPushService数据文件夹");
                boolean mkdirs = dataDirFile.mkdirs();
                if (!mkdirs) {
                    System.out.println("目录创建失败");
                }
            }
            String path = dataDir + "/uuid.json";
            File file = new File(path);
            // On first use a default file is written, with an empty uuid and time 0, so the first
            // sync always contacts the server.
            if (!file.exists()) {
                uuid = "";
                nextUpDateTime = 0;
                saveCache();
            } else {
                FileInputStream input = null;
                try {
                    input = new FileInputStream(file);
                    // The file is read in one call sized by available(). Any read or parse error
                    // is printed and leaves the fields as they were before the error.
                    byte[] buffer = new byte[input.available()];
                    input.read(buffer);
                    String res = new String(buffer);
                    input.close();
                    JSONObject json = new JSONObject(res);
                    uuid = (String) json.get("uuid");
                    // The value is cast to Integer because saveCache writes it as an int.
                    nextUpDateTime = (Integer) json.get("nextUpDateTime");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Overwrites uuid.json with both fields. Errors are printed, not thrown.
         */
        public void saveCache(){
            String path = dataDir + "/uuid.json";
            File file = new File(path);
            FileOutputStream output = null;
            try {
                JSONObject json = new JSONObject();
                json.put("uuid", uuid);
                json.put("nextUpDateTime", nextUpDateTime);
                String jsonString = json.toString();
                output = new FileOutputStream(file);
                output.write(jsonString.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
