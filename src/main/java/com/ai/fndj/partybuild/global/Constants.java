/*
 * App-wide constants: the service base address, the app package name, one distinct integer code
 * per permission group, and the update-check endpoint.
 */
package com.ai.fndj.partybuild.global;

public final class Constants {

    //  服务器地址 发布
    public static final String HTTP_URL = "https://www.member-portal.example/projectmember";

    /**
     * Unlike the other values this field is not final, so code can reassign it at runtime.
     */
    public static String PACKAGE_NAME = "com.ai.chinafpb.main";

    public static final class PermissionCode {
        public final static int LOCATION = 10100;
        public final static int SCANNING_CAMERA = 10101;
        public final static int TAKEPHOTO_CAMERA = 10102;
        public final static int RECORD_AUDIO_XF = 10103;
        public final static int WRITE_EXTERNAL_STORAGE = 10104;
    }


    public class Api {
        public static final String UPDATE_APP = "https://www.app-update.example/partybuild/JSONService";
    }
}
