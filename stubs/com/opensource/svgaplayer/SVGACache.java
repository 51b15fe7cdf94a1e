// Stand-in for SVGAPlayer: the file cache of downloaded movies, keyed by the MD5 of the URL.
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SVGACache {
    private static File cacheDir;

    public static synchronized void onCreate(Context context) {
        if (cacheDir == null && context != null) {
            cacheDir = new File(context.getCacheDir(), "svga");
        }
    }

    public static String buildCacheKey(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String buildCacheKey(URL url) {
        return buildCacheKey(url.toString());
    }

    public static boolean isCached(String cacheKey) {
        File file = buildSvgaFile(cacheKey);
        // Only a file named by the key plus .svga counts here, whereas SVGAPlayer's default cache
        // type looks for a directory named by the key.
        return file != null && file.isFile();
    }

    static synchronized File buildSvgaFile(String cacheKey) {
        return cacheDir == null ? null : new File(cacheDir, cacheKey + ".svga");
    }
}
