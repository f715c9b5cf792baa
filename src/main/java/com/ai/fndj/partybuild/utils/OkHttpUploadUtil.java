/*
 * Sends one file plus text form fields as a multipart POST, using a single OkHttp client with
 * 60-second connect and read timeouts. The call runs asynchronously. Its outcome reaches the
 * caller only through the UploadStatusListener, on OkHttp's background callback thread, so
 * listeners must not update views directly.
 */
package com.ai.fndj.partybuild.utils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUploadUtil {
    private static final String TAG = "OkHttpUploadUtil";
    private static final int CONNECT_TIME_OUT = 60;
    private static final int READ_TIME_OUT = 60;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * This static client is shared by every upload, so all uploads share its connection pool and
     * timeouts.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
            .build();

    public interface ProgressListener {
        void onProgress(long currentBytesCount, long totalBytesCount);
    }

    public interface UploadStatusListener {  //上传结果回调
        void onError(String result);

        void onSuccess(String result);
    }

    public static void uploadFileWithOkHttp(String fileFullPath, String targetUrl, Map<String,String> bizHead,
                                     ProgressListener progressListener,UploadStatusListener uploadStatusListener) {

        final File file = new File(fileFullPath);
        // The file part is labelled image/png whatever the file's actual content or extension.
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, file);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each map entry becomes a text part ahead of the file part. bizHead must not be null, and
        // an empty map sends the file alone.
        for (String key : bizHead.keySet()) {
            builder.addFormDataPart(key, bizHead.get(key));
        }
        // The file goes under the form field "file", with its own name, such as photo.png, sent as
        // the filename.
        builder.addFormDataPart("file", file.getName(), fileBody);
        //创建RequestBody把上传的文件放入
        RequestBody requestBody = builder.build();

        // 创建Request
        Request request = new Request.Builder().url(targetUrl).post(requestBody).build();

        // enqueue returns at once, so uploadFileWithOkHttp finishes before any listener call.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                uploadStatusListener.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP response reaches onSuccess, including a 500 error page, since the
                // status code is never checked. string() reads and closes the body.
                uploadStatusListener.onSuccess(response.body().string());
            }
        });
    }
}
