package com.ai.fndj.partybuild.model;

/**
 * 待上传的本地文件（走访信息表的一行）
 */
public class PathBean {
    private String id;
    private String srcFilePath;
    private String fileType;

    public String getId() {
        return id;
    }

    public String getSrcFilePath() {
        return srcFilePath;
    }

    public String getFileType() {
        return fileType;
    }
}
