/*
 * Reads the id-value pairs of the APK Signing Block, which sits just before the ZIP central
 * directory. getAll finds the end-of-central-directory record and takes the central directory
 * offset from it. It then checks the 24-byte footer in front of that offset and walks the pairs
 * into a map. get and getString look up one id and reread the file on every call. All fields are
 * little-endian.
 */
package hzy.app.networklibrary.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describe: 读取 apk 签名块（APK Signing Block）中按 id 存放的内容，如渠道信息
 */
public final class PayloadReader {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;

    private PayloadReader() {
    }

    /**
     * 当前安装包的路径
     */
    public static String getApkPath(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info == null ? null : info.sourceDir;
    }

    /**
     * 指定 id 的内容按 UTF-8 转为字符串，不存在时返回 null
     */
    public static String getString(File apkFile, int id) {
        ByteBuffer buffer = get(apkFile, id);
        if (buffer == null) {
            return null;
        }
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return new String(bytes, Charset.forName("UTF-8"));
    }

    /**
     * 指定 id 的内容
     */
    public static ByteBuffer get(File apkFile, int id) {
        Map<Integer, ByteBuffer> all = getAll(apkFile);
        return all == null ? null : all.get(id);
    }

    /**
     * 签名块中全部的 id-内容，没有签名块或读取失败时返回 null
     */
    public static Map<Integer, ByteBuffer> getAll(File apkFile) {
        try (RandomAccessFile raf = new RandomAccessFile(apkFile, "r")) {
            long cdOffset = findCentralDirectoryOffset(raf);
            if (cdOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(raf, cdOffset - 24, 24);
            // The footer holds the block size in bytes 0-7 and the magic in bytes 8-23. The size
            // excludes only the leading size field, so with cdOffset 1000 and blockSize 200 the
            // block starts at 792 and the pairs span 800 to 976.
            long blockSize = footer.getLong(0);
            if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI
                    || blockSize < 24 || blockSize > Integer.MAX_VALUE - 8) {
                return null;
            }
            long blockStart = cdOffset - blockSize - 8;
            if (blockStart < 0) {
                return null;
            }
            ByteBuffer pairs = read(raf, blockStart + 8, (int) (blockSize - 24));
            Map<Integer, ByteBuffer> result = new LinkedHashMap<>();
            // Each pair is an 8-byte length, a 4-byte id and length - 4 value bytes, so fewer than
            // 12 bytes cannot start one.
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                // A bad length stops parsing; pairs read so far are still returned, and a repeated
                // id keeps its later value.
                if (length < 4 || length > pairs.remaining()) {
                    break;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) (length - 4)];
                pairs.get(value);
                result.put(id, ByteBuffer.wrap(value));
            }
            return result;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static long findCentralDirectoryOffset(RandomAccessFile raf) throws IOException {
        long fileLength = raf.length();
        if (fileLength < EOCD_MIN_SIZE) {
            return -1;
        }
        // The EOCD comment is at most 0xffff bytes, so the record lies in the last 22 + 0xffff
        // bytes; a 100-byte file gives 78 and is read whole.
        int maxCommentLength = (int) Math.min(fileLength - EOCD_MIN_SIZE, 0xffff);
        ByteBuffer tail = read(raf, fileLength - EOCD_MIN_SIZE - maxCommentLength, EOCD_MIN_SIZE + maxCommentLength);
        // i is the record start within tail; counting down from the empty-comment position makes
        // the match nearest the file end win.
        for (int i = maxCommentLength; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE) {
                // The offset is an unsigned 32-bit field 16 bytes into the record, hence the mask
                // into a long.
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile raf, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        raf.seek(offset);
        raf.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
