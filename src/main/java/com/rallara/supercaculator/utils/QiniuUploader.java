/*
 * Holds one UploadManager for the app, built once when the class loads, with 512 KiB chunks, a 1
 * MiB put threshold, HTTPS, a 10-second connect and 60-second response timeout, and the fixed
 * zone0 region.
 */
package com.rallara.supercaculator.utils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

public class QiniuUploader {
    private static UploadManager uploadManager = new UploadManager(new Configuration.Builder().chunkSize(512 * 1024)
            .putThreshhold(1024 * 1024)
            .connectTimeout(10)
            .useHttps(true)
            .responseTimeout(60)
            .zone(FixedZone.zone0)
            .build());

    /**
     * Every caller gets the same shared instance.
     */
    public static UploadManager getUploadManager() {
        return uploadManager;
    }
}
