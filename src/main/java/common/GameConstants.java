package common;

import java.util.HashMap;
import java.util.Map;

/**
 * Constants and small helpers shared by the app, the overlay and the library parts.
 */
public final class GameConstants {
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
