package com.vivo.mobilead.http;

import android.content.Context;

import com.vivo.mobilead.util.CacheFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/** Stand-in for the ad SDK's file download request: the response body is written to the cache file of its URL and name. */
public class DownloadTask extends AbstractRequest<String> {
    private final String path;

    public DownloadTask(Context context, String url, String name, ResponseListener listener) {
        super(1, url, listener);
        this.path = CacheFileUtils.getCachePath(context, url, name);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String parseResponse(ResponseData response) throws RequestException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (InputStream in = response.inputStream; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            file.delete();
            throw new RequestException(0, String.valueOf(e));
        }
        return path;
    }
}
