/*
 * Stand-in for okhttputils' POST request (see OkHttpUtils). Written for this project.
 */
package com.lzy.okhttputils.request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    /** Sends this text as the whole body, typed as JSON. */
    public PostRequest postJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        return json != null ? RequestBody.create(JSON, json) : super.generateRequestBody();
    }
}
