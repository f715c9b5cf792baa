/*
 * Opens the local SQLite database "chinafpb.db" at version 10. On first creation it builds four
 * tables: ledger records, the poverty-object list, visit records and poor villages. Every column
 * except the keys is text. On any version increase all four tables are dropped and rebuilt, so
 * stored rows are lost. Six further table-name constants are declared, but no tables are created
 * for them here.
 */
package com.ai.fndj.partybuild.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OrderDBHelper  extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "poorpeople";
    public static final String TABLE_NAME_POORLIST = "poorpeoplelist";
    public static final String TABLE_NAME_OBSERVE = "observelist"; // 走访信息表
    public static final String TABLE_NAME_POORVILLAGE = "poorvillage"; // 贫困村表
    public static final String TABLE_NAME_AHINFO = "ahinfo";
    public static final String TABLE_NAME_HUINFO = "huinfo";
    public static final String TABLE_NAME_AREA = "area";
    public static final String TABLE_NAME_SURVEY = "newsurvey";
    public static final String TABLE_NAME_SURVEY1 = "newsurveyr";
    public static final String TABLE_NAME_SURVEYA = "newsurveya";
    private static final String DB_NAME = "chinafpb.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which wipes
     * the four tables.
     */
    private static final int DB_VERSION = 10;

    public OrderDBHelper(Context context) {
        // Passing null for the cursor factory makes queries use the default cursor type.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 台账信息
        String sql =
                "create table if not exists " + TABLE_NAME + " ('id' varchar primary key,'img' text,'name' text,'certno' text,'addr' text,'lgt' text,'lat' text, 'lgtHis' text,'latHis' text," +
                        "'hisFlag' text,'peoplecount' text,'collectStatus' text,'lalType' text,'lalRemark' text,'userId' text" +
                        ",'remark1' text,'remark2' text,'remark3' text )";
        // "if not exists" lets onCreate run again from onUpgrade without error. The id here is a
        // varchar primary key, so inserting a duplicate id fails unless the insert resolves the
        // conflict.
        db.execSQL(sql);
        // 扶贫对象列表
        db.execSQL("create table if not exists " + TABLE_NAME_POORLIST + " ('id' varchar primary key,'isNewRecord' text,'aac001' text,'poorId' text,'aar040' text,'aad001' text,'aar012' text, 'aaq002' text,'aac004' text,'aac005' text," +
                "'aac006' text,'aar010' text ,'aac007' text ,'aac008' text ,'aac011' text ,'aac012' text ,'aac013' text ,'aac014' text ,'aac015' text ,'aac017' text ,'aac019' text ," +
                "'aar007' text ,'aad041' text ,'aar100' text ,'aar041' text ,'aar057' text ,'aar058' text ,'aac025' text ,'aac029' text ,'aac031' text,'aar022' text ,'aar001' text ," +
                "'aar023' text ,'aar024' text ,'aar025' text ,'baz002' text ,'aac009' text ,'longitude' text ,'latitude' text ,'longitudeHis' text ,'latitudeHis' text ," +
                "'hisFlag' text ,'collectFlag' text ,'address' text ,'aar008' text ,'useraccount' text" +
                ",'remark1' text,'remark2' text,'remark3' text )");
        // 走访信息
        db.execSQL("create table if not exists " + TABLE_NAME_OBSERVE + " ('id' integer primary key,'observeCata' text,'observeCataDesc' text,'observeIndex' text,'observeIndexDesc' text,'fileType' text,'collectRemark' text," +
                "'srcFilePath' text,'collectDate' text, 'longitudeBd' text,'latitudeBd' text,'place' text,'useraccount' text" +
                ",'remark1' text,'remark2' text,'remark3' text )");
        // 贫困村信息
        db.execSQL("create table if not exists " + TABLE_NAME_POORVILLAGE + " ('id' varchar primary key,'aad001' text,'villageName' text,'aad055' text,'aad057' text,'aad005' text,'aad010' text," +
                "'areaName' text,'longitude' text,'latitude' text,'collectFlag' text,'localTip' text,'useraccount' text" +
                ",'remark1' text,'remark2' text,'remark3' text )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drops ignore oldVersion and newVersion: a move from 9 to 10 and a move from 1 to 10
        // both end in the same empty schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_POORLIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_OBSERVE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_POORVILLAGE);
        // Recreating through onCreate keeps upgraded databases identical to freshly created ones.
        onCreate(db);
    }
}
