package com.ai.fndj.partybuild.model;

public class PositionManagerEvent {
    private String code;

    public PositionManagerEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
