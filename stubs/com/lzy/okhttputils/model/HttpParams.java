/*
 * Stand-in for okhttputils' request parameters (see OkHttpUtils): string fields and files, in
 * the order they were put. Written for this project.
 */
package com.lzy.okhttputils.model;

import java.io.File;
import java.util.LinkedHashMap;

public class HttpParams {
    public final LinkedHashMap<String, String> stringParams = new LinkedHashMap<>();
    public final LinkedHashMap<String, File> fileParams = new LinkedHashMap<>();

    public void put(HttpParams params) {
        stringParams.putAll(params.stringParams);
        fileParams.putAll(params.fileParams);
    }
}
