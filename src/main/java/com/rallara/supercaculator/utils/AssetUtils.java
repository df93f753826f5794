package com.rallara.supercaculator.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Reads the app's asset files, and reads and writes local text files. */
public class AssetUtils {

    /** The whole asset file as UTF-8 text, or "" when it can't be read. */
    public static String readAsset(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Same as readAsset. */
    public static String readAssetFile(Context context, String fileName) {
        return readAsset(context, fileName);
    }

    /** The whole local file as text in the given charset, or null when it can't be read. */
    public static String readFile(String path, String charset) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString(charset);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes the text to the local file in the given charset, replacing what was there. */
    public static void writeFile(String path, String content, String charset) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(charset));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
