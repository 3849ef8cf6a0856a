package io.async;

import okio.ByteString;

public final class Base64 {
  public static final byte[] standardAlphabet;

  static {
    // 64 entries, where index i is the character for the 6-bit value i.
    standardAlphabet =
        ByteString.Companion.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray();
    // The URL-safe alphabet is encoded as well, but its bytes are not kept.
    ByteString.Companion.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
  }
}
