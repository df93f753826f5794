/*
 * Downloads a URL into a file asynchronously through a lazily created singleton that reuses one
 * OkHttpClient. download returns at once, and the DownloadListener callbacks run on OkHttp's
 * background thread, not the UI thread. The listener receives onProgress after every chunk and
 * then onComplete. It receives onError instead for a network failure, a non-2xx response or an
 * exception while copying.
 */
package com.rallara.supercaculator.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    /**
     * Progress is a percentage of the response's declared content length.
     */
    public interface DownloadListener {
        void onError();
        void onComplete();
        void onProgress(int progress);
    }

    private static FileDownloader instance;
    private final OkHttpClient client;

    private FileDownloader() {
        client = new OkHttpClient();
    }

    /**
     * The instance is created on the first call, and later calls return the same object with the
     * same client.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    public void download(String url, File targetFile, DownloadListener listener) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful means a 2xx status. Any other status reports onError without
                // opening the file.
                if (response.isSuccessful()) {
                    InputStream is = null;
                    // Reads 2048 bytes at a time, and each chunk is written before its progress is
                    // reported.
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;

                    try {
                        is = response.body().byteStream();
                        long total = response.body().contentLength();
                        fos = new FileOutputStream(targetFile);
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // The progress is cumulative. Example: 1024 bytes read of a 4096-byte
                            // body gives 25.
                            if (total > 0) {
                                int progress = (int) (sum * 1.0f / total * 100);
                                listener.onProgress(progress);
                            }
                        }
                        // The output is flushed before onComplete, so the listener is told only
                        // after all the bytes have been handed to the stream.
                        fos.flush();
                        listener.onComplete();
                    } catch (Exception e) {
                        listener.onError();
                    } finally {
                        // Each stream is closed separately, so a failure closing one still lets
                        // the other close. Errors on close are ignored because the listener has
                        // already been notified.
                        try {
                            if (is != null) is.close();
                        } catch (IOException e) {
                        }
                        try {
                            if (fos != null) fos.close();
                        } catch (IOException e) {
                        }
                    }
                } else {
                    response.close();
                    listener.onError();
                }
            }
        });
    }
}
