package common;

/**
 * Constants and small helpers shared by the app, the overlay and the library parts.
 */
public final class GameConstants {
    /**
     * Throws when offset and byteCount do not lie within size.
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }
}
