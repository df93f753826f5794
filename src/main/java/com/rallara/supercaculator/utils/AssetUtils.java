package com.rallara.supercaculator.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 读取 assets 里的文件，读写本地文本文件
 */
public class AssetUtils {

    /**
     * 读出 assets 里的一个文本文件（UTF-8），读不到时返回 null
     */
    public static String readAsset(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                return new String(readAll(in), "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as readAsset.
     */
    public static String readAssetFile(Context context, String fileName) {
        return readAsset(context, fileName);
    }

    /**
     * 读出本地文件的全部文本，读不到时返回 null
     */
    public static String readFile(String path, String charset) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                return new String(readAll(in), charset);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把文本写入本地文件，覆盖原有内容
     */
    public static void writeFile(String path, String content, String charset) {
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                out.write(content.getBytes(charset));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
