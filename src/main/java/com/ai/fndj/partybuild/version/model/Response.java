package com.ai.fndj.partybuild.version.model;

/**
 * 版本信息
 */
public class Response {
    //最低兼容版本
    private String compatibleVersion;
    //更新说明
    private String introduction;
    //最新版本
    private String lastVersion;
    //下载地址
    private String updateURL;

    public String getCompatibleVersion() {
        return compatibleVersion;
    }

    public void setCompatibleVersion(String compatibleVersion) {
        this.compatibleVersion = compatibleVersion;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public String getUpdateURL() {
        return updateURL;
    }

    public void setUpdateURL(String updateURL) {
        this.updateURL = updateURL;
    }
}
