package common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Constants and small helpers shared by the app, the overlay and the library parts.
 */
public final class GameConstants {
    /**
     * The packages of the game's editions; the launcher lists the installed ones among the first 11.
     */
    public static final String[] gamePackages = {
            "com.netease.mc.aligames",
            "com.netease.mc.mi",
            "com.netease.mc.huawei",
            "com.netease.mc.vivo",
            "com.netease.mc.nearme.gamecenter",
            "com.netease.mc.bili",
            "com.netease.mc.m4399",
            "com.netease.mc.uc",
            "com.netease.mc.lenovo",
            "com.netease.mc.coolpad",
            "com.netease.mc",
            "com.mojang.minecraftpe"
    };

    /**
     * The package the start button launched last; the overlay shows only while it is in front.
     */
    public static String currentPackage;

    /**
     * A resource's detail link is this prefix followed by the resource id.
     */
    public static final String RESOURCE_DETAIL = "https://resource-minecraft.h5.163.com/#/detail?id=";

    /**
     * Opens the detail page of the resource with the given id.
     */
    public static void openUrl(Context context, String id) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RESOURCE_DETAIL + id));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The bitmap of an asset, or null when it can't be read.
     */
    public static Bitmap loadAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The push and update server. The setting qumcbox.server points it elsewhere, such as a
     * stand-in on this machine.
     */
    public static String server() {
        return System.getProperty("qumcbox.server", "http://203.0.113.10:8888");
    }

    /**
     * The parameters of a push request: the uuid of the data the app asks for, or "" for none.
     */
    public static Map<String, String> urlPara(String uuid) {
        Map<String, String> para = new HashMap<>();
        para.put("uuid", uuid);
        return para;
    }

    /**
     * Throws when offset and byteCount do not lie within size.
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }
}
