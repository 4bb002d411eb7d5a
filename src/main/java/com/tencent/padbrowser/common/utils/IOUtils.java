/*
 * Stream helpers used by FileUtils. readStreamBytes drains a stream into memory through
 * copyStream, which delegates to copyStreamLong and narrows the count to int. readExactBytes loops
 * until the requested number of bytes arrives. None of these close the streams they read; closing
 * is done separately by closeQuietly.
 */
package com.tencent.padbrowser.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * IO工具
 */
public class IOUtils {

    /**
     * 读取流中全部数据
     */
    public static byte[] readStreamBytes(InputStream in) throws IOException {
        ByteArrayOutputStream ous = new ByteArrayOutputStream();
        copyStream(in, ous);
        return ous.toByteArray();
    }


    /**
     * 从输入流中，按指定长度读取数据
     */
    public static byte[] readExactBytes(InputStream in, int length) throws IOException {
        // Returns null when the stream ends before length bytes have been read.
        byte[] buffer = new byte[length];
        // Loops because a single read may return fewer bytes than asked: length 10 with reads of 6
        // and then 4 finishes after two calls.
        int bytes = 0;
        while (bytes < length) {
            int read = in.read(buffer, bytes, length - bytes);
            if (read < 0)
                break;
            bytes += read;
        }
        if (bytes < length)
            buffer = null;

        return buffer;
    }

    public static int copyStream(InputStream input, OutputStream output)
            throws IOException {

        long count = copyStreamLong(input, output);
        // A count above Integer.MAX_VALUE returns -1 instead of a wrapped negative value; the data
        // has still been copied in full.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copyStreamLong(InputStream input, OutputStream output)
            throws IOException {

        // -1 marks a null input, distinct from the 0 returned for an empty stream.
        long count = -1;
        if (null != input) {
            byte[] buffer = new byte[4096];
            count = 0;
            int read = -1;

            while (-1 != (read = input.read(buffer))) {
                output.write(buffer, 0, read);
                count += read;
            }
        }

        return count;
    }

    /**
     * 关闭输入流
     */
    public static void closeQuietly(InputStream in) {
        // Any exception is swallowed, including the NullPointerException from a null stream.
        try {
            IOUtils.closeStream(in);
        } catch (Exception e) {
        }
    }

    public static void closeStream(Closeable stream) throws IOException {
        stream.close();
    }
}
