// Stand-in for okhttputils (com.zhy.http.okhttp) FileCallBack: saves the body to destFileDir/destFileName.
package com.zhy.http.okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Writes the body in one piece and reports no progress, unlike okhttputils.
            fos.write(response.body().bytes());
        }
        return file;
    }
}
