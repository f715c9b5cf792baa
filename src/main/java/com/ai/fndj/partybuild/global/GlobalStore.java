/*
 * Holds process-wide session, location and current-record values as static fields, read and
 * written through static getters and setters. Nothing is persisted or synchronized, so values last
 * only while the process lives, and writers on different threads are not coordinated. Each getter
 * returns whatever the last setter stored, or null before any set. The upload presenter reads the
 * login token, user id, version, fileTypes and paperCode from here to build each request's query
 * string, so those must be set before an upload starts.
 */
package com.ai.fndj.partybuild.global;

import com.baidu.location.Poi;

import java.util.ArrayList;
import java.util.List;

/**
 * 与全局有关的数据在此存储
 */
public class GlobalStore {

    /**
     * Sent URL-encoded as the userId query parameter of every upload request.
     */
    private static String userId;
    /**
     * Sent as the version query parameter of every upload; stored exactly as the caller passes it.
     */
    private static String version;
    /**
     * Sent as the loginToken query parameter of every upload request.
     */
    private static String loginToken;

    /**
     * Code and name are set by separate setters, so nothing keeps them in step with each other.
     */
    private static String cityCode;
    private static String cityName;

    /**
     * Integer code stored as given; it is 0 until setLocType is called.
     */
    private static  int locType ;//定位精度
    //精准的地址描述
    private static String locationRemarks;

    //所有查询地址
    private static List<Poi> poiList = new ArrayList<>();
    //查询地址
    private static String addrStr;
    //    登定纬度
    private static String latitude;
    //    登定经度
    private static String longitude;
    //贫困户姓名
    private static String poorName;
    //贫困户身份证
    private static String idcode;
    private static String aac029;
    private static String aac031;
    /**
     * Sent as the fileTypes query parameter of every upload request.
     */
    private static String fileTypes;
    /**
     * Sent as the paperCode query parameter of every upload request.
     */
    private static String paperCode;

    public static String getPaperCode() {
        return paperCode;
    }

    public static void setPaperCode(String paperCode) {
        GlobalStore.paperCode = paperCode;
    }

    public static String getFileTypes() {
        return fileTypes;
    }

    public static void setFileTypes(String text) {
        GlobalStore.fileTypes = text;
    }

    public static String getPoorName() {
        return poorName;
    }

    public static void setPoorName(String poorPer) {
        GlobalStore.poorName = poorPer;
    }

    public static String getIdcode() {
        return idcode;
    }

    public static void setIdcode(String idcode) {
        GlobalStore.idcode = idcode;
    }

    public static String getAac029() {
        return aac029;
    }

    public static void setAac029(String aac029) {
        GlobalStore.aac029 = aac029;
    }

    public static String getAac031() {
        return aac031;
    }

    public static void setAac031(String aac031) {
        GlobalStore.aac031 = aac031;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static void setLatitude(String latitude) {
        GlobalStore.latitude = latitude;
    }

    public static String getLongitude() {
        return longitude;
    }

    public static void setLongitude(String longitude) {
        GlobalStore.longitude = longitude;
    }

    public static String getAddrStr() {
        return addrStr;
    }

    public static void setAddrStr(String address) {
        GlobalStore.addrStr = address;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up here; it starts empty,
     * but setPoiList can replace it with any list, including null.
     */
    public static List<Poi> getPoiList() {
        return poiList;
    }

    public static void setPoiList(List<Poi> poiList) {
        GlobalStore.poiList = poiList;
    }

    public static String getCityCode() {
        return cityCode;
    }

    public static String getCityName() {
        return cityName;
    }

    public static void setCityName(String cityName) {
        GlobalStore.cityName = cityName;
    }

    public static void setCityCode(String cityCode) {
        GlobalStore.cityCode = cityCode;
    }

    public static String getLoginToken() {
        return loginToken;
    }

    public static void setLoginToken(String loginToken) {
        GlobalStore.loginToken = loginToken;
    }

    public static String getUserId(){
        return userId;
    }

    public static void setUserId(String userId){
        GlobalStore.userId = userId;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String version) {
        GlobalStore.version = version;
    }

    public static int getLocType() {
        return locType;
    }

    public static void setLocType(int locType) {
        GlobalStore.locType = locType;
    }

    public static String getLocationRemarks() {
        return locationRemarks;
    }

    public static void setLocationRemarks(String locationRemarks) {
        GlobalStore.locationRemarks = locationRemarks;
    }

}
