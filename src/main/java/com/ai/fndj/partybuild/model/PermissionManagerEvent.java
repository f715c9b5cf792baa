package com.ai.fndj.partybuild.model;

public class PermissionManagerEvent {
    private String code;

    public PermissionManagerEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
