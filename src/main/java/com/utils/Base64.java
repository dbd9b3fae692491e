package com.utils;

import java.nio.charset.StandardCharsets;

public class Base64 {
    /**
     * Lua sends its texts Base64-encoded from UTF-8; "" decodes to "".
     */
    public static String decodeSendStr(String str) {
        byte[] bytes = android.util.Base64.decode(str, android.util.Base64.DEFAULT);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
