/*
 * Carries a single URL string, written and read through its accessor pair.
 */
package com.ai.fndj.partybuild.model;

public class UpdateFileUrlEvent {
    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
