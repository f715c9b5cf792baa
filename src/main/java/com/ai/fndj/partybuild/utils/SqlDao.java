/*
 * Runs SQL text supplied by the caller against the app's local SQLite database and turns query
 * results into JSON. Each data method takes a JSONArray whose element 0 holds the SQL. The three
 * write methods run that SQL inside a transaction, which commits only if the statement completes.
 * The read methods run it with rawQuery and copy each row, column by column in a fixed positional
 * order, into a JSONObject added to a result array. One shared instance, built lazily by
 * getInstance, owns the single helper that hands out database handles. Every data method opens its
 * own handle and closes it before it returns or rethrows.
 */
package com.ai.fndj.partybuild.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SQLite数据库操作类
 */
public class SqlDao {

    /**
     * Shared instance, created lazily. It stays null until the first getInstance call, and every
     * later call returns that same object.
     */
    private static SqlDao instance;
    /**
     * Context supplied to the first getInstance call. It is kept for as long as the shared
     * instance lives.
     */
    private Context context;
    /**
     * Single helper, built once in the constructor. Every data method asks it for a readable or
     * writable handle and closes that handle itself when done.
     */
    private OrderDBHelper orderDBHelper;

    /**
     * Private, so instances come only from getInstance, and the helper is created exactly once per
     * SqlDao.
     */
    private SqlDao(Context context) {
        this.context = context;
        orderDBHelper = new OrderDBHelper(context);
    }

    /**
     * Returns the shared instance and builds it on the first call. The context argument matters
     * only on that first call. If you call with context A and then with context B, both calls
     * return the same object, and it is still backed by a helper built from A.
     */
    public static SqlDao getInstance(Context context) {
        // True only on the very first call. After that the existing object is returned and the
        // argument is not used.
        if (instance == null) {
            instance = new SqlDao(context);
        }
        return instance;
    }

    /**
     * 数据插入
     */
    public void insert(JSONArray jsonArray) throws Exception {
        // db starts as null so the finally block can tell whether a handle was ever obtained. If
        // something fails before then, there is nothing to end or close.
        SQLiteDatabase db = null;
        try {
            // Element 0 is the whole SQL statement. It is read before the database is opened. So
            // an empty array, or a null at index 0, makes getString throw a JSONException while db
            // is still null.
            String sql = jsonArray.getString(0);
            // If opening the writable handle throws, db is still null. The finally block then
            // skips endTransaction and close, and the original exception propagates.
            db = orderDBHelper.getWritableDatabase();
            // Starting a transaction makes the statement all-or-nothing. endTransaction commits
            // the work only if setTransactionSuccessful ran first.
            db.beginTransaction();
            // Runs the statement text exactly as given, with no bound arguments. execSQL returns
            // nothing, so the caller gets no row count and no new row id.
            db.execSQL(sql);
            // Reached only when execSQL returned normally, and it marks the transaction for
            // commit. If execSQL throws, this line is skipped and endTransaction in the finally
            // block rolls the work back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is rethrown unchanged, so the caller sees the original JSONException
            // or SQL error. The finally block still runs before control leaves.
            throw e;
        } finally {
            if (db != null) {
                // The transaction is ended while the handle is still open. endTransaction commits
                // or rolls back depending on whether the success flag was set.
                db.endTransaction();
                // Closed on both the success path and the failure path, so each call opens and
                // releases its own handle.
                db.close();
            }
        }
    }

    /**
     * 数据修改
     */
    public void eidt(JSONArray jsonArray) throws Exception {
        // Same steps as insert: the SQL in element 0 runs in its own transaction on a writable
        // handle. The code does not check what kind of statement it receives, so only the method
        // name sets it apart.
        SQLiteDatabase db = null;
        try {
            // As in insert, the SQL is read before the database is opened. A missing element 0
            // therefore throws with db still null and nothing to clean up.
            String sql = jsonArray.getString(0);
            db = orderDBHelper.getWritableDatabase();
            db.beginTransaction();
            db.execSQL(sql);
            // The commit flag is set only after execSQL returns normally. A failing statement
            // leaves it unset, so endTransaction below discards the change.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            // This guard matters because db is null if opening the handle failed. Calling
            // endTransaction on null would throw a NullPointerException that replaces the original
            // exception.
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 数据删除
     */
    public void delete(JSONArray jsonArray) throws Exception {
        // Same body as insert and eidt. Nothing here limits the statement to a deletion.
        SQLiteDatabase db = null;
        try {
            // For an array such as ["DELETE FROM t WHERE id = 1"], the SQL is that single string.
            // Any further elements in the array are never read.
            String sql = jsonArray.getString(0);
            db = orderDBHelper.getWritableDatabase();
            db.beginTransaction();
            // If the statement fails partway, the transaction is never marked successful, so no
            // partial change is kept.
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            // Runs after normal completion and also after the rethrow in the catch block.
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 数据查询
     */
    public JSONArray query(JSONArray jsonArray) throws Exception {
        // Created before the try, so a query with no rows returns an empty array rather than null.
        JSONArray resultJsonArray = new JSONArray();
        // db and c both start as null so the catch block can close only what was actually opened.
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // This method reads the SQL before opening the database, unlike the later query
            // methods. A bad argument therefore throws before either db or c is set.
            String sql = jsonArray.getString(0);
            // A readable handle is enough because this method only reads rows. It comes from the
            // same helper as the write methods.
            db = orderDBHelper.getReadableDatabase();
            // The selection arguments are null, so the SQL must already contain any values it
            // needs. No ? placeholders are bound.
            c = db.rawQuery(sql, null);
            // getCount is 0 for an empty result. The loop is then skipped and the empty array is
            // returned.
            if (c.getCount() > 0) {
                // The cursor starts before the first row, so the first moveToNext lands on row 0.
                // The loop stops when moveToNext returns false after the last row.
                while (c.moveToNext()) {
                    JSONObject jsonObject = new JSONObject();
                    // Columns are read by position, not by name. The SELECT must list its columns
                    // in exactly this order, 0 through 17. getString returns null for a SQL NULL,
                    // and JSONObject.put with a null value leaves the key out, so that key is
                    // missing from the object rather than set to null.
                    jsonObject.put("id", c.getString(0));
                    jsonObject.put("img", c.getString(1));
                    jsonObject.put("name", c.getString(2));
                    jsonObject.put("certno", c.getString(3));
                    jsonObject.put("addr", c.getString(4));
                    jsonObject.put("lgt", c.getString(5));
                    jsonObject.put("lat", c.getString(6));
                    jsonObject.put("lgtHis", c.getString(7));
                    jsonObject.put("latHis", c.getString(8));
                    jsonObject.put("hisFlag", c.getString(9));
                    jsonObject.put("peoplecount", c.getString(10));
                    jsonObject.put("collectStatus", c.getString(11));
                    jsonObject.put("lalType", c.getString(12));
                    jsonObject.put("lalRemark", c.getString(13));
                    jsonObject.put("userId", c.getString(14));
                    jsonObject.put("remark1", c.getString(15));
                    jsonObject.put("remark2", c.getString(16));
                    jsonObject.put("remark3", c.getString(17));
                    // One object is appended per row, so the array keeps the row order that the
                    // SQL produced.
                    resultJsonArray.put(jsonObject);
                }
            }
            // On success the cursor is closed first, then the database, and then the filled array
            // is returned. A read that fails inside the loop skips these lines and goes to the
            // catch.
            c.close();
            db.close();
            return resultJsonArray;
        } catch (Exception e) {
            // The stack trace is printed, and then the same exception is rethrown below, so
            // callers still see the failure.
            e.printStackTrace();
            // c is non-null only if rawQuery returned. It is closed before the database, in the
            // same order as the success path.
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            // Rethrown after cleanup, so a failed query returns no partial array, even if some
            // rows had already been converted.
            throw e;
        }
    }

    /**
     * 普查数据查询
     */
    public JSONArray queryList(JSONArray jsonArray) throws Exception {
        // Same steps as query, but it expects 46 columns and maps them to a different set of keys.
        JSONArray resultJsonArray = new JSONArray();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // Here the database is opened before the SQL is read. An empty argument array
            // therefore throws while db is already open, and the catch block then closes it.
            db = orderDBHelper.getReadableDatabase();
            String sql = jsonArray.getString(0);
            c = db.rawQuery(sql, null);
            // A query with no rows leaves the array empty, and no object is added.
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    JSONObject jsonObject = new JSONObject();
                    // Position 0 maps to id, and positions 1 to 45 map to the keys below in this
                    // order. A query returning fewer than 46 columns fails at the first missing
                    // index. Any columns after 45 are ignored.
                    jsonObject.put("id", c.getString(0));
                    jsonObject.put("isNewRecord", c.getString(1));
                    jsonObject.put("aac001", c.getString(2));
                    jsonObject.put("poorId", c.getString(3));
                    jsonObject.put("aar040", c.getString(4));
                    jsonObject.put("aad001", c.getString(5));
                    jsonObject.put("aar012", c.getString(6));
                    jsonObject.put("aaq002", c.getString(7));
                    jsonObject.put("aac004", c.getString(8));
                    jsonObject.put("aac005", c.getString(9));
                    jsonObject.put("aac006", c.getString(10));
                    jsonObject.put("aar010", c.getString(11));
                    jsonObject.put("aac007", c.getString(12));
                    jsonObject.put("aac008", c.getString(13));
                    jsonObject.put("aac011", c.getString(14));
                    jsonObject.put("aac012", c.getString(15));
                    jsonObject.put("aac013", c.getString(16));
                    jsonObject.put("aac014", c.getString(17));
                    jsonObject.put("aac015", c.getString(18));
                    jsonObject.put("aac017", c.getString(19));
                    jsonObject.put("aac019", c.getString(20));
                    jsonObject.put("aar007", c.getString(21));
                    jsonObject.put("aad041", c.getString(22));
                    jsonObject.put("aar100", c.getString(23));
                    jsonObject.put("aar041", c.getString(24));
                    jsonObject.put("aar057", c.getString(25));
                    jsonObject.put("aar058", c.getString(26));
                    jsonObject.put("aac025", c.getString(27));
                    jsonObject.put("aac029", c.getString(28));
                    jsonObject.put("aac031", c.getString(29));
                    jsonObject.put("aar022", c.getString(30));
                    jsonObject.put("aar001", c.getString(31));
                    jsonObject.put("aar023", c.getString(32));
                    jsonObject.put("aar024", c.getString(33));
                    jsonObject.put("aar025", c.getString(34));
                    jsonObject.put("baz002", c.getString(35));
                    jsonObject.put("aac009", c.getString(36));
                    jsonObject.put("longitude", c.getString(37));
                    jsonObject.put("latitude", c.getString(38));
                    jsonObject.put("longitudeHis", c.getString(39));
                    jsonObject.put("latitudeHis", c.getString(40));
                    jsonObject.put("hisFlag", c.getString(41));
                    jsonObject.put("collectFlag", c.getString(42));
                    jsonObject.put("address", c.getString(43));
                    jsonObject.put("aar008", c.getString(44));
                    jsonObject.put("useraccount", c.getString(45));
                    // Each row becomes one object. put drops keys whose value is NULL, so objects
                    // from the same query can hold different sets of keys.
                    resultJsonArray.put(jsonObject);
                }
            }
            // If a put inside the loop throws, control jumps to the catch first, and these closes
            // are not reached. The catch then does the same cleanup.
            c.close();
            db.close();
            return resultJsonArray;
        } catch (Exception e) {
            // Printed before cleanup, so the trace appears even if closing the cursor or the
            // database throws as well.
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            // The caller receives the original exception after both resources have been released.
            throw e;
        }
    }

    /**
     * 普查数据查询
     */
    public JSONArray queryVillageList(JSONArray jsonArray) throws Exception {
        // Same read-and-convert steps as queryList, for a 16-column result (positions 0 to 15).
        JSONArray resultJsonArray = new JSONArray();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // Opened before the SQL is read, so the catch must close db even when c was never
            // created.
            db = orderDBHelper.getReadableDatabase();
            String sql = jsonArray.getString(0);
            c = db.rawQuery(sql, null);
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    JSONObject jsonObject = new JSONObject();
                    // Fixed mapping: position 0 goes to id, 1 to aad001, 2 to villageName, and so
                    // on. Every value is read as a string, so a query whose column order differs
                    // puts values under the wrong keys without any error.
                    jsonObject.put("id", c.getString(0));
                    jsonObject.put("aad001", c.getString(1));
                    jsonObject.put("villageName", c.getString(2));
                    jsonObject.put("aad055", c.getString(3));
                    jsonObject.put("aad057", c.getString(4));
                    jsonObject.put("aad005", c.getString(5));
                    jsonObject.put("aad010", c.getString(6));
                    jsonObject.put("areaName", c.getString(7));
                    jsonObject.put("longitude", c.getString(8));
                    jsonObject.put("latitude", c.getString(9));
                    jsonObject.put("collectFlag", c.getString(10));
                    jsonObject.put("localTip", c.getString(11));
                    jsonObject.put("useraccount", c.getString(12));
                    jsonObject.put("remark1", c.getString(13));
                    jsonObject.put("remark2", c.getString(14));
                    jsonObject.put("remark3", c.getString(15));
                    // Rows are appended in cursor order, so any ORDER BY in the SQL carries
                    // through to the array.
                    resultJsonArray.put(jsonObject);
                }
            }
            // Normal exit: resources are released here, and the catch below repeats the release on
            // failure.
            c.close();
            db.close();
            return resultJsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            // Rethrowing keeps the method's contract: it either returns a complete array or
            // throws.
            throw e;
        }
    }

    /**
     * 数据总数查询
     */
    public int queryCount(JSONArray jsonArray) throws Exception {
        // Returns an int instead of JSON, taken from the first column of the result.
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            String sql = jsonArray.getString(0);
            db = orderDBHelper.getReadableDatabase();
            c = db.rawQuery(sql, null);
            // Starts at 0, which is also the result when the query returns no rows.
            int totalCount = 0;
            if (c.getCount() > 0) {
                // Every row overwrites totalCount, so the method returns column 0 of the last row.
                // A query such as SELECT COUNT(*) yields exactly one row. For rows holding 5 and
                // then 7, the method returns 7.
                while (c.moveToNext()) {
                    totalCount = c.getInt(0);
                }
            }
            // Both resources are released before the count is returned, as in the query methods.
            c.close();
            db.close();
            return totalCount;
        } catch (Exception e) {
            // On failure no count is returned. The exception is logged, resources are closed, and
            // the exception is rethrown.
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            throw e;
        }
    }

    /**
     * 普查本地观察点数据查询
     */
    public JSONArray queryLocalObserverList(JSONArray jsonArray) throws Exception {
        // Same pattern as the other list queries, with 16 columns mapped to the keys below.
        JSONArray resultJsonArray = new JSONArray();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // The database is opened before the SQL is read, with the same cleanup consequence as
            // in queryList.
            db = orderDBHelper.getReadableDatabase();
            String sql = jsonArray.getString(0);
            c = db.rawQuery(sql, null);
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    JSONObject jsonObject = new JSONObject();
                    // Keys follow positions 0 to 15 in order. Values such as collectDate are
                    // copied as stored text, with no date or number parsing here.
                    jsonObject.put("id", c.getString(0));
                    jsonObject.put("observeCata", c.getString(1));
                    jsonObject.put("observeCataDesc", c.getString(2));
                    jsonObject.put("observeIndex", c.getString(3));
                    jsonObject.put("observeIndexDesc", c.getString(4));
                    jsonObject.put("fileType", c.getString(5));
                    jsonObject.put("collectRemark", c.getString(6));
                    jsonObject.put("srcFilePath", c.getString(7));
                    jsonObject.put("collectDate", c.getString(8));
                    jsonObject.put("longitudeBd", c.getString(9));
                    jsonObject.put("latitudeBd", c.getString(10));
                    jsonObject.put("place", c.getString(11));
                    jsonObject.put("useraccount", c.getString(12));
                    jsonObject.put("remark1", c.getString(13));
                    jsonObject.put("remark2", c.getString(14));
                    jsonObject.put("remark3", c.getString(15));
                    // Each converted row is appended in cursor order.
                    resultJsonArray.put(jsonObject);
                }
            }
            // Closing on the success path here pairs with the closes in the catch, so no handle
            // stays open either way.
            c.close();
            db.close();
            return resultJsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            // Rethrown after cleanup, as in the other queries.
            throw e;
        }
    }

    /**
     * 普查户数据查询
     */
    public JSONArray queryHuList(JSONArray jsonArray) throws Exception {
        // Turns a 90-column result (positions 0 to 89) into one JSON object per row, using the
        // same open, read and close steps as the other queries.
        JSONArray resultJsonArray = new JSONArray();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = orderDBHelper.getReadableDatabase();
            String sql = jsonArray.getString(0);
            c = db.rawQuery(sql, null);
            // An empty result skips the loop and returns an empty array.
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    JSONObject jsonObject = new JSONObject();
                    // The key order below is the only place in this method that fixes which column
                    // position feeds which key. Adding or removing a column in the SELECT shifts
                    // every later key unless this list changes in step.
                    jsonObject.put("id", c.getString(0));
                    jsonObject.put("aac029", c.getString(1));
                    jsonObject.put("aac031", c.getString(2));
                    jsonObject.put("address", c.getString(3));
                    jsonObject.put("aac191", c.getString(4));
                    jsonObject.put("longitude", c.getString(5));
                    jsonObject.put("latitude", c.getString(6));
                    jsonObject.put("aac017", c.getString(7));
                    jsonObject.put("location", c.getString(8));
                    jsonObject.put("aac037", c.getString(9));
                    jsonObject.put("aad463", c.getString(10));
                    jsonObject.put("aac001", c.getString(11));
                    jsonObject.put("isPoor", c.getString(12));
                    jsonObject.put("isAac191", c.getString(13));
                    jsonObject.put("aar008", c.getString(14));
                    jsonObject.put("aab003", c.getString(15));
                    jsonObject.put("aab008", c.getString(16));
                    jsonObject.put("aac322", c.getString(17));
                    jsonObject.put("aab017", c.getString(18));
                    jsonObject.put("aac424", c.getString(19));
                    jsonObject.put("aab010", c.getString(20));
                    jsonObject.put("aar012", c.getString(21));
                    jsonObject.put("aab007", c.getString(22));
                    jsonObject.put("aac0172022", c.getString(23));
                    jsonObject.put("aac0172023", c.getString(24));
                    jsonObject.put("af001b", c.getString(25));
                    jsonObject.put("af002b", c.getString(26));
                    jsonObject.put("af003b", c.getString(27));
                    jsonObject.put("aac023", c.getString(28));
                    jsonObject.put("aar111", c.getString(29));
                    jsonObject.put("aar121", c.getString(30));
                    jsonObject.put("aac427", c.getString(31));
                    jsonObject.put("aac461", c.getString(32));
                    jsonObject.put("aac462", c.getString(33));
                    jsonObject.put("aac465", c.getString(34));
                    jsonObject.put("aac466", c.getString(35));
                    jsonObject.put("aac467", c.getString(36));
                    jsonObject.put("aac468", c.getString(37));
                    jsonObject.put("aac469", c.getString(38));
                    jsonObject.put("aac470", c.getString(39));
                    jsonObject.put("aac471", c.getString(40));
                    jsonObject.put("aac472", c.getString(41));
                    jsonObject.put("aac473", c.getString(42));
                    jsonObject.put("aac474", c.getString(43));
                    jsonObject.put("aac475", c.getString(44));
                    jsonObject.put("aj001b01", c.getString(45));
                    jsonObject.put("aj001c01", c.getString(46));
                    jsonObject.put("aj002a01", c.getString(47));
                    jsonObject.put("aj002a03", c.getString(48));
                    jsonObject.put("aj002b01", c.getString(49));
                    jsonObject.put("aj002c01", c.getString(50));
                    jsonObject.put("aj003b01", c.getString(51));
                    jsonObject.put("aj003c01", c.getString(52));
                    jsonObject.put("aj004a01", c.getString(53));
                    jsonObject.put("aj004a03", c.getString(54));
                    jsonObject.put("aj004b01", c.getString(55));
                    jsonObject.put("aj004c01", c.getString(56));
                    jsonObject.put("aj005b01", c.getString(57));
                    jsonObject.put("aj005c01", c.getString(58));
                    jsonObject.put("aj006a01", c.getString(59));
                    jsonObject.put("aj006a03", c.getString(60));
                    jsonObject.put("aj008b01", c.getString(61));
                    jsonObject.put("aj008c01", c.getString(62));
                    jsonObject.put("aj009a01", c.getString(63));
                    jsonObject.put("aj009a03", c.getString(64));
                    jsonObject.put("aj009b01", c.getString(65));
                    jsonObject.put("aj009c01", c.getString(66));
                    jsonObject.put("aj100b01", c.getString(67));
                    jsonObject.put("aj100c01", c.getString(68));
                    jsonObject.put("aj111b01", c.getString(69));
                    jsonObject.put("aj111c01", c.getString(70));
                    jsonObject.put("aj112b01", c.getString(71));
                    jsonObject.put("aj112c01", c.getString(72));
                    jsonObject.put("aj113b01", c.getString(73));
                    jsonObject.put("aj113c01", c.getString(74));
                    jsonObject.put("aj114b01", c.getString(75));
                    jsonObject.put("aj114c01", c.getString(76));
                    jsonObject.put("aj115b01", c.getString(77));
                    jsonObject.put("aj115c01", c.getString(78));
                    jsonObject.put("aj116b01", c.getString(79));
                    jsonObject.put("aj116c01", c.getString(80));
                    jsonObject.put("aj120b01", c.getString(81));
                    jsonObject.put("aj120c01", c.getString(82));
                    jsonObject.put("aj121b01", c.getString(83));
                    jsonObject.put("aj121c01", c.getString(84));
                    // Positions 85 to 89 carry userId and four remark keys. Index 89 is the last
                    // column read, so the query must return at least 90 columns.
                    jsonObject.put("userId", c.getString(85));
                    jsonObject.put("remark1", c.getString(86));
                    jsonObject.put("remark2", c.getString(87));
                    jsonObject.put("remark3", c.getString(88));
                    jsonObject.put("remark4", c.getString(89));
                    // Appended once per row after all 90 reads succeed. A row that fails partway
                    // is never added.
                    resultJsonArray.put(jsonObject);
                }
            }
            // Reached only when every row converted without error.
            c.close();
            db.close();
            return resultJsonArray;
        } catch (Exception e) {
            // Logs, releases whatever was opened, and rethrows below.
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            // The caller gets the original exception, not a partial result.
            throw e;
        }
    }

    /**
     * 普查户数据查询
     */
    public JSONArray querySurveyList(JSONArray jsonArray) throws Exception {
        // The widest mapping in the class: 260 columns, positions 0 to 259, each read as a string
        // into one object per row.
        JSONArray resultJsonArray = new JSONArray();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = orderDBHelper.getReadableDatabase();
            String sql = jsonArray.getString(0);
            c = db.rawQuery(sql, null);
            // As elsewhere, an empty result returns an empty array.
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    JSONObject jsonObject = new JSONObject();
                    // Many keys here also appear in queryHuList and querySurveyList1, but at
                    // different positions. For example, aac037 is read from index 9 in
                    // queryHuList, 1 here and 2 in querySurveyList1. A SELECT therefore has to be
                    // written for the method that will read it.
                    jsonObject.put("id", c.getString(0));
                    jsonObject.put("aac037", c.getString(1));
                    jsonObject.put("aad463", c.getString(2));
                    jsonObject.put("isPoor", c.getString(3));
                    jsonObject.put("isAac191", c.getString(4));
                    jsonObject.put("aac191", c.getString(5));
                    jsonObject.put("aa7001", c.getString(6));
                    jsonObject.put("aa7002", c.getString(7));
                    jsonObject.put("aa7003", c.getString(8));
                    jsonObject.put("aa8001", c.getString(9));
                    jsonObject.put("aa8002", c.getString(10));
                    jsonObject.put("aa8003", c.getString(11));
                    jsonObject.put("aa8004", c.getString(12));
                    // startTime and endTime, at positions 13 and 14, are copied as text exactly as
                    // stored. No time conversion happens here.
                    jsonObject.put("startTime", c.getString(13));
                    jsonObject.put("endTime", c.getString(14));
                    jsonObject.put("aac029", c.getString(15));
                    jsonObject.put("aab003", c.getString(16));
                    jsonObject.put("aab007", c.getString(17));
                    jsonObject.put("aab008", c.getString(18));
                    jsonObject.put("aac031", c.getString(19));
                    jsonObject.put("aar012", c.getString(20));
                    jsonObject.put("aac322", c.getString(21));
                    jsonObject.put("aab017", c.getString(22));
                    jsonObject.put("aac424", c.getString(23));
                    jsonObject.put("isaab030", c.getString(24));
                    jsonObject.put("aab010", c.getString(25));
                    jsonObject.put("famCondition", c.getString(26));
                    jsonObject.put("pubFamCondition", c.getString(27));
                    jsonObject.put("otherFamCondition", c.getString(28));
                    jsonObject.put("aac0172022", c.getString(29));
                    jsonObject.put("aac0172023", c.getString(30));
                    jsonObject.put("oldAac017", c.getString(31));
                    jsonObject.put("youngAac017", c.getString(32));
                    jsonObject.put("eduAac017", c.getString(33));
                    jsonObject.put("preAac017", c.getString(34));
                    jsonObject.put("workAac017", c.getString(35));
                    jsonObject.put("skillAac017", c.getString(36));
                    jsonObject.put("generalAac017", c.getString(37));
                    jsonObject.put("sickAac017", c.getString(38));
                    jsonObject.put("bigSickAac017", c.getString(39));
                    jsonObject.put("disabiAac017", c.getString(40));
                    jsonObject.put("heavyAac017", c.getString(41));
                    jsonObject.put("lowAac017", c.getString(42));
                    jsonObject.put("noeasyAac017", c.getString(43));
                    jsonObject.put("ad001", c.getString(44));
                    jsonObject.put("ad00101", c.getString(45));
                    jsonObject.put("ad002", c.getString(46));
                    jsonObject.put("ad003", c.getString(47));
                    jsonObject.put("ad004", c.getString(48));
                    jsonObject.put("ad005", c.getString(49));
                    jsonObject.put("ad006", c.getString(50));
                    jsonObject.put("ad00601", c.getString(51));
                    jsonObject.put("ad007", c.getString(52));
                    jsonObject.put("ad00701", c.getString(53));
                    jsonObject.put("ad008", c.getString(54));
                    jsonObject.put("ad009", c.getString(55));
                    jsonObject.put("ad100", c.getString(56));
                    jsonObject.put("ad101", c.getString(57));
                    jsonObject.put("ad10101", c.getString(58));
                    jsonObject.put("ad102", c.getString(59));
                    jsonObject.put("ad10201", c.getString(60));
                    jsonObject.put("ad103", c.getString(61));
                    jsonObject.put("ad10301", c.getString(62));
                    jsonObject.put("ad104", c.getString(63));
                    jsonObject.put("ad105", c.getString(64));
                    jsonObject.put("ad106", c.getString(65));
                    jsonObject.put("ad10601", c.getString(66));
                    jsonObject.put("ad107", c.getString(67));
                    jsonObject.put("ad10701", c.getString(68));
                    jsonObject.put("ad108", c.getString(69));
                    jsonObject.put("ad10801", c.getString(70));
                    jsonObject.put("ad109", c.getString(71));
                    jsonObject.put("ad10901", c.getString(72));
                    jsonObject.put("ad110", c.getString(73));
                    jsonObject.put("ad111", c.getString(74));
                    jsonObject.put("ad112", c.getString(75));
                    jsonObject.put("ad1201", c.getString(76));
                    jsonObject.put("ad1202", c.getString(77));
                    jsonObject.put("ad1203", c.getString(78));
                    jsonObject.put("ad1204", c.getString(79));
                    jsonObject.put("ad1205", c.getString(80));
                    jsonObject.put("ad1206", c.getString(81));
                    jsonObject.put("ae001", c.getString(82));
                    jsonObject.put("ae002", c.getString(83));
                    jsonObject.put("ae003", c.getString(84));
                    jsonObject.put("ae00301", c.getString(85));
                    jsonObject.put("ae00302", c.getString(86));
                    jsonObject.put("ae004", c.getString(87));
                    jsonObject.put("ae005", c.getString(88));
                    jsonObject.put("ae006", c.getString(89));
                    jsonObject.put("ae007", c.getString(90));
                    jsonObject.put("ae008", c.getString(91));
                    jsonObject.put("ae00801", c.getString(92));
                    jsonObject.put("ae009", c.getString(93));
                    jsonObject.put("ae100", c.getString(94));
                    jsonObject.put("ae1001", c.getString(95));
                    jsonObject.put("ae101", c.getString(96));
                    jsonObject.put("ae102", c.getString(97));
                    jsonObject.put("ae103", c.getString(98));
                    jsonObject.put("ae10301", c.getString(99));
                    jsonObject.put("ae104", c.getString(100));
                    jsonObject.put("af001a", c.getString(101));
                    jsonObject.put("af001c", c.getString(102));
                    jsonObject.put("af002a", c.getString(103));
                    jsonObject.put("af002c", c.getString(104));
                    jsonObject.put("af003a", c.getString(105));
                    jsonObject.put("af003c", c.getString(106));
                    jsonObject.put("af004a", c.getString(107));
                    jsonObject.put("af004c", c.getString(108));
                    jsonObject.put("af005a", c.getString(109));
                    jsonObject.put("af005c", c.getString(110));
                    jsonObject.put("af006a", c.getString(111));
                    jsonObject.put("af006c", c.getString(112));
                    jsonObject.put("af007a", c.getString(113));
                    jsonObject.put("af007c", c.getString(114));
                    jsonObject.put("af008a", c.getString(115));
                    jsonObject.put("af008c", c.getString(116));
                    jsonObject.put("af009a", c.getString(117));
                    jsonObject.put("af009c", c.getString(118));
                    jsonObject.put("af100a", c.getString(119));
                    jsonObject.put("af100c", c.getString(120));
                    jsonObject.put("af101a", c.getString(121));
                    jsonObject.put("af101c", c.getString(122));
                    jsonObject.put("af102a", c.getString(123));
                    jsonObject.put("af102c", c.getString(124));
                    jsonObject.put("af103a", c.getString(125));
                    jsonObject.put("af103c", c.getString(126));
                    jsonObject.put("af104a", c.getString(127));
                    jsonObject.put("af104c", c.getString(128));
                    jsonObject.put("af105a", c.getString(129));
                    jsonObject.put("af105c", c.getString(130));
                    jsonObject.put("af106a", c.getString(131));
                    jsonObject.put("af106c", c.getString(132));
                    jsonObject.put("af107a", c.getString(133));
                    jsonObject.put("af107c", c.getString(134));
                    jsonObject.put("af108a", c.getString(135));
                    jsonObject.put("af108c", c.getString(136));
                    jsonObject.put("af109a", c.getString(137));
                    jsonObject.put("af109c", c.getString(138));
                    jsonObject.put("af110a", c.getString(139));
                    jsonObject.put("af110c", c.getString(140));
                    jsonObject.put("af111a", c.getString(141));
                    jsonObject.put("af111c", c.getString(142));
                    jsonObject.put("af112a", c.getString(143));
                    jsonObject.put("af112a01", c.getString(144));
                    jsonObject.put("af112a02", c.getString(145));
                    jsonObject.put("af113", c.getString(146));
                    jsonObject.put("af11301", c.getString(147));
                    jsonObject.put("af11302", c.getString(148));
                    jsonObject.put("af116", c.getString(149));
                    jsonObject.put("af11601", c.getString(150));
                    jsonObject.put("af11604", c.getString(151));
                    jsonObject.put("af11605", c.getString(152));
                    jsonObject.put("af11606", c.getString(153));
                    jsonObject.put("af11607", c.getString(154));
                    jsonObject.put("af11608", c.getString(155));
                    jsonObject.put("af11609", c.getString(156));
                    jsonObject.put("ag00101", c.getString(157));
                    jsonObject.put("ag00102", c.getString(158));
                    jsonObject.put("aar108", c.getString(159));
                    jsonObject.put("af114", c.getString(160));
                    jsonObject.put("aar121", c.getString(161));
                    jsonObject.put("aac427", c.getString(162));
                    jsonObject.put("aac42701", c.getString(163));
                    jsonObject.put("ag005", c.getString(164));
                    jsonObject.put("aac461", c.getString(165));
                    jsonObject.put("aac462", c.getString(166));
                    jsonObject.put("aac465", c.getString(167));
                    jsonObject.put("aac466", c.getString(168));
                    jsonObject.put("aac467", c.getString(169));
                    jsonObject.put("aac468", c.getString(170));
                    jsonObject.put("aac469", c.getString(171));
                    jsonObject.put("aac470", c.getString(172));
                    jsonObject.put("aac471", c.getString(173));
                    jsonObject.put("aac472", c.getString(174));
                    jsonObject.put("aac473", c.getString(175));
                    jsonObject.put("aac474", c.getString(176));
                    jsonObject.put("aac475", c.getString(177));
                    jsonObject.put("ag119", c.getString(178));
                    jsonObject.put("ag11901", c.getString(179));
                    jsonObject.put("ag120", c.getString(180));
                    jsonObject.put("ag121", c.getString(181));
                    jsonObject.put("ag122", c.getString(182));
                    jsonObject.put("ai001", c.getString(183));
                    jsonObject.put("ai002", c.getString(184));
                    jsonObject.put("ai003", c.getString(185));
                    jsonObject.put("ai004", c.getString(186));
                    jsonObject.put("aj001b02", c.getString(187));
                    jsonObject.put("aj002a02", c.getString(188));
                    jsonObject.put("aj002b02", c.getString(189));
                    jsonObject.put("aj003b02", c.getString(190));
                    jsonObject.put("aj004a02", c.getString(191));
                    jsonObject.put("aj004b02", c.getString(192));
                    jsonObject.put("aj005b02", c.getString(193));
                    jsonObject.put("aj006a02", c.getString(194));
                    jsonObject.put("aj006b02", c.getString(195));
                    jsonObject.put("aj007b02", c.getString(196));
                    jsonObject.put("aj008b02", c.getString(197));
                    jsonObject.put("aj009a02", c.getString(198));
                    jsonObject.put("aj009b02", c.getString(199));
                    jsonObject.put("aj100b02", c.getString(200));
                    jsonObject.put("aj111b02", c.getString(201));
                    jsonObject.put("aj112b02", c.getString(202));
                    jsonObject.put("aj113b02", c.getString(203));
                    jsonObject.put("aj114b02", c.getString(204));
                    jsonObject.put("aj115b02", c.getString(205));
                    jsonObject.put("aj116b02", c.getString(206));
                    jsonObject.put("aj117b02", c.getString(207));
                    jsonObject.put("aj118b02", c.getString(208));
                    jsonObject.put("aj119b02", c.getString(209));
                    jsonObject.put("aj120b02", c.getString(210));
                    jsonObject.put("aj121b02", c.getString(211));
                    jsonObject.put("aj001c02", c.getString(212));
                    jsonObject.put("aj001a04", c.getString(213));
                    jsonObject.put("aj002c02", c.getString(214));
                    jsonObject.put("aj003c02", c.getString(215));
                    jsonObject.put("aj004a04", c.getString(216));
                    jsonObject.put("aj004c02", c.getString(217));
                    jsonObject.put("aj005c02", c.getString(218));
                    jsonObject.put("aj006a04", c.getString(219));
                    jsonObject.put("aj006c02", c.getString(220));
                    jsonObject.put("aj007c02", c.getString(221));
                    jsonObject.put("aj008c02", c.getString(222));
                    jsonObject.put("aj009a04", c.getString(223));
                    jsonObject.put("aj009c02", c.getString(224));
                    jsonObject.put("aj100c02", c.getString(225));
                    jsonObject.put("aj111c02", c.getString(226));
                    jsonObject.put("aj112c02", c.getString(227));
                    jsonObject.put("aj113c02", c.getString(228));
                    jsonObject.put("aj114c02", c.getString(229));
                    jsonObject.put("aj115c02", c.getString(230));
                    jsonObject.put("aj116c02", c.getString(231));
                    jsonObject.put("aj117c02", c.getString(232));
                    jsonObject.put("aj118c02", c.getString(233));
                    jsonObject.put("aj119c02", c.getString(234));
                    jsonObject.put("aj120c02", c.getString(235));
                    jsonObject.put("aj121c02", c.getString(236));
                    jsonObject.put("aj122", c.getString(237));
                    jsonObject.put("aj123", c.getString(238));
                    jsonObject.put("ak001", c.getString(239));
                    jsonObject.put("ak002", c.getString(240));
                    jsonObject.put("ak00301", c.getString(241));
                    jsonObject.put("ak00302", c.getString(242));
                    jsonObject.put("ak00303", c.getString(243));
                    jsonObject.put("ak00304", c.getString(244));
                    jsonObject.put("ak00305", c.getString(245));
                    jsonObject.put("ak00306", c.getString(246));
                    jsonObject.put("ak00307", c.getString(247));
                    jsonObject.put("ak00308", c.getString(248));
                    jsonObject.put("ak00309", c.getString(249));
                    jsonObject.put("al001", c.getString(250));
                    jsonObject.put("am00101", c.getString(251));
                    jsonObject.put("am00102", c.getString(252));
                    jsonObject.put("aac001", c.getString(253));
                    jsonObject.put("userId", c.getString(254));
                    // paperCode at 255 and the remark keys at 256 to 259 end the row. Index 259 is
                    // the last column read.
                    jsonObject.put("paperCode", c.getString(255));
                    jsonObject.put("remark1", c.getString(256));
                    jsonObject.put("remark2", c.getString(257));
                    jsonObject.put("remark3", c.getString(258));
                    jsonObject.put("remark4", c.getString(259));
                    // Only fully converted rows reach the array.
                    resultJsonArray.put(jsonObject);
                }
            }
            // Released on success, and the matching releases for failure are in the catch.
            c.close();
            db.close();
            return resultJsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            // Rethrown so that a failure partway through a 260-column row is never hidden from the
            // caller.
            throw e;
        }
    }

    /**
     * 普查户数据查询
     */
    public JSONArray querySurveyList1(JSONArray jsonArray) throws Exception {
        // Reads 165 columns (0 to 164). Compared with querySurveyList, an aar008 key sits at
        // position 1, and several groups of keys are absent.
        JSONArray resultJsonArray = new JSONArray();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = orderDBHelper.getReadableDatabase();
            String sql = jsonArray.getString(0);
            c = db.rawQuery(sql, null);
            // No rows gives an empty array.
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    JSONObject jsonObject = new JSONObject();
                    // Positions differ from querySurveyList. startTime, for example, is read from
                    // 14 rather than 13, so a SELECT written for one method misplaces every later
                    // key when passed to the other.
                    jsonObject.put("id", c.getString(0));
                    jsonObject.put("aar008", c.getString(1));
                    jsonObject.put("aac037", c.getString(2));
                    jsonObject.put("aad463", c.getString(3));
                    jsonObject.put("isPoor", c.getString(4));
                    jsonObject.put("isAac191", c.getString(5));
                    jsonObject.put("aac191", c.getString(6));
                    jsonObject.put("aa7001", c.getString(7));
                    jsonObject.put("aa7002", c.getString(8));
                    jsonObject.put("aa7003", c.getString(9));
                    jsonObject.put("aa8001", c.getString(10));
                    jsonObject.put("aa8002", c.getString(11));
                    jsonObject.put("aa8003", c.getString(12));
                    jsonObject.put("aa8004", c.getString(13));
                    jsonObject.put("startTime", c.getString(14));
                    jsonObject.put("endTime", c.getString(15));
                    jsonObject.put("aac029", c.getString(16));
                    jsonObject.put("aab003", c.getString(17));
                    jsonObject.put("aab007", c.getString(18));
                    jsonObject.put("aab008", c.getString(19));
                    jsonObject.put("aac031", c.getString(20));
                    jsonObject.put("aar012", c.getString(21));
                    jsonObject.put("aac322", c.getString(22));
                    jsonObject.put("aab017", c.getString(23));
                    jsonObject.put("aac424", c.getString(24));
                    jsonObject.put("isaab030", c.getString(25));
                    jsonObject.put("aab010", c.getString(26));
                    jsonObject.put("famCondition", c.getString(27));
                    jsonObject.put("pubFamCondition", c.getString(28));
                    jsonObject.put("otherFamCondition", c.getString(29));
                    jsonObject.put("aac0172022", c.getString(30));
                    jsonObject.put("aac0172023", c.getString(31));
                    jsonObject.put("oldAac017", c.getString(32));
                    jsonObject.put("youngAac017", c.getString(33));
                    jsonObject.put("eduAac017", c.getString(34));
                    jsonObject.put("preAac017", c.getString(35));
                    jsonObject.put("workAac017", c.getString(36));
                    jsonObject.put("skillAac017", c.getString(37));
                    jsonObject.put("generalAac017", c.getString(38));
                    jsonObject.put("sickAac017", c.getString(39));
                    jsonObject.put("bigSickAac017", c.getString(40));
                    jsonObject.put("disabiAac017", c.getString(41));
                    jsonObject.put("heavyAac017", c.getString(42));
                    jsonObject.put("lowAac017", c.getString(43));
                    jsonObject.put("noeasyAac017", c.getString(44));
                    jsonObject.put("af001a", c.getString(45));
                    jsonObject.put("af001c", c.getString(46));
                    jsonObject.put("af002a", c.getString(47));
                    jsonObject.put("af002c", c.getString(48));
                    jsonObject.put("af003a", c.getString(49));
                    jsonObject.put("af003c", c.getString(50));
                    jsonObject.put("af004a", c.getString(51));
                    jsonObject.put("af005a", c.getString(52));
                    jsonObject.put("af006a", c.getString(53));
                    jsonObject.put("af007a", c.getString(54));
                    jsonObject.put("af008a", c.getString(55));
                    jsonObject.put("af009a", c.getString(56));
                    jsonObject.put("af100a", c.getString(57));
                    jsonObject.put("af101a", c.getString(58));
                    jsonObject.put("af102a", c.getString(59));
                    jsonObject.put("af103a", c.getString(60));
                    jsonObject.put("af104a", c.getString(61));
                    jsonObject.put("af105a", c.getString(62));
                    jsonObject.put("af106a", c.getString(63));
                    jsonObject.put("af107a", c.getString(64));
                    jsonObject.put("af108a", c.getString(65));
                    jsonObject.put("af109a", c.getString(66));
                    jsonObject.put("af110a", c.getString(67));
                    jsonObject.put("af111a", c.getString(68));
                    jsonObject.put("af112a", c.getString(69));
                    jsonObject.put("af112a01", c.getString(70));
                    jsonObject.put("af112a02", c.getString(71));
                    jsonObject.put("af113", c.getString(72));
                    jsonObject.put("af11301", c.getString(73));
                    jsonObject.put("af11302", c.getString(74));
                    jsonObject.put("af116", c.getString(75));
                    jsonObject.put("af11601", c.getString(76));
                    jsonObject.put("af11604", c.getString(77));
                    jsonObject.put("af11605", c.getString(78));
                    jsonObject.put("af11606", c.getString(79));
                    jsonObject.put("af11607", c.getString(80));
                    jsonObject.put("af11608", c.getString(81));
                    jsonObject.put("af11609", c.getString(82));
                    jsonObject.put("ag00101", c.getString(83));
                    jsonObject.put("ag00102", c.getString(84));
                    jsonObject.put("aar108", c.getString(85));
                    jsonObject.put("aar121", c.getString(86));
                    jsonObject.put("aac427", c.getString(87));
                    jsonObject.put("aac42701", c.getString(88));
                    jsonObject.put("ag005", c.getString(89));
                    jsonObject.put("aac461", c.getString(90));
                    jsonObject.put("aac462", c.getString(91));
                    jsonObject.put("aac465", c.getString(92));
                    jsonObject.put("aac466", c.getString(93));
                    jsonObject.put("aac467", c.getString(94));
                    jsonObject.put("aac468", c.getString(95));
                    jsonObject.put("aac469", c.getString(96));
                    jsonObject.put("aac470", c.getString(97));
                    jsonObject.put("aac471", c.getString(98));
                    jsonObject.put("aac472", c.getString(99));
                    jsonObject.put("aac473", c.getString(100));
                    jsonObject.put("aac474", c.getString(101));
                    jsonObject.put("aac475", c.getString(102));
                    jsonObject.put("ag11901", c.getString(103));
                    jsonObject.put("ag120", c.getString(104));
                    jsonObject.put("ag121", c.getString(105));
                    jsonObject.put("ag122", c.getString(106));
                    jsonObject.put("aj001b02", c.getString(107));
                    jsonObject.put("aj002a02", c.getString(108));
                    jsonObject.put("aj002b02", c.getString(109));
                    jsonObject.put("aj003b02", c.getString(110));
                    jsonObject.put("aj004a02", c.getString(111));
                    jsonObject.put("aj004b02", c.getString(112));
                    jsonObject.put("aj005b02", c.getString(113));
                    jsonObject.put("aj006a02", c.getString(114));
                    jsonObject.put("aj006b02", c.getString(115));
                    jsonObject.put("aj007b02", c.getString(116));
                    jsonObject.put("aj008b02", c.getString(117));
                    jsonObject.put("aj009a02", c.getString(118));
                    jsonObject.put("aj009b02", c.getString(119));
                    jsonObject.put("aj100b02", c.getString(120));
                    jsonObject.put("aj111b02", c.getString(121));
                    jsonObject.put("aj112b02", c.getString(122));
                    jsonObject.put("aj113b02", c.getString(123));
                    jsonObject.put("aj114b02", c.getString(124));
                    jsonObject.put("aj115b02", c.getString(125));
                    jsonObject.put("aj116b02", c.getString(126));
                    jsonObject.put("aj117b02", c.getString(127));
                    jsonObject.put("aj118b02", c.getString(128));
                    jsonObject.put("aj119b02", c.getString(129));
                    jsonObject.put("aj120b02", c.getString(130));
                    jsonObject.put("aj121b02", c.getString(131));
                    jsonObject.put("aj001c02", c.getString(132));
                    jsonObject.put("aj002c02", c.getString(133));
                    jsonObject.put("aj003c02", c.getString(134));
                    jsonObject.put("aj004a04", c.getString(135));
                    jsonObject.put("aj004c02", c.getString(136));
                    jsonObject.put("aj005c02", c.getString(137));
                    jsonObject.put("aj006a04", c.getString(138));
                    jsonObject.put("aj006c02", c.getString(139));
                    jsonObject.put("aj007c02", c.getString(140));
                    jsonObject.put("aj008c02", c.getString(141));
                    jsonObject.put("aj009a04", c.getString(142));
                    jsonObject.put("aj009c02", c.getString(143));
                    jsonObject.put("aj100c02", c.getString(144));
                    jsonObject.put("aj111c02", c.getString(145));
                    jsonObject.put("aj112c02", c.getString(146));
                    jsonObject.put("aj113c02", c.getString(147));
                    jsonObject.put("aj114c02", c.getString(148));
                    jsonObject.put("aj115c02", c.getString(149));
                    jsonObject.put("aj116c02", c.getString(150));
                    jsonObject.put("aj117c02", c.getString(151));
                    jsonObject.put("aj118c02", c.getString(152));
                    jsonObject.put("aj119c02", c.getString(153));
                    jsonObject.put("aj120c02", c.getString(154));
                    jsonObject.put("aj121c02", c.getString(155));
                    jsonObject.put("aj122", c.getString(156));
                    jsonObject.put("aj123", c.getString(157));
                    // aac001 at 158 and userId at 159 come before paperCode and the four remark
                    // keys, which end at index 164.
                    jsonObject.put("aac001", c.getString(158));
                    jsonObject.put("userId", c.getString(159));
                    jsonObject.put("paperCode", c.getString(160));
                    jsonObject.put("remark1", c.getString(161));
                    jsonObject.put("remark2", c.getString(162));
                    jsonObject.put("remark3", c.getString(163));
                    jsonObject.put("remark4", c.getString(164));
                    // Each object holds one row, and the array keeps cursor order.
                    resultJsonArray.put(jsonObject);
                }
            }
            // Success path: the cursor is closed before the database, then the array is returned.
            c.close();
            db.close();
            return resultJsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            // Rethrown after cleanup.
            throw e;
        }
    }

    /**
     * 普查户数据查询
     */
    public JSONArray querySurveyLista(JSONArray jsonArray) throws Exception {
        // Returns 19 columns per row (0 to 18). A column holding JSON text stays a plain string
        // inside the object and is not parsed here.
        JSONArray resultJsonArray = new JSONArray();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = orderDBHelper.getReadableDatabase();
            String sql = jsonArray.getString(0);
            c = db.rawQuery(sql, null);
            // With no rows, the loop is skipped and the empty array is returned.
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    JSONObject jsonObject = new JSONObject();
                    // Positions 1 to 11 map to the ...Str keys, 12 to aac001, 13 to userId, 14 to
                    // paperCode, and 15 to 18 to the remark keys.
                    jsonObject.put("id", c.getString(0));
                    jsonObject.put("informationStr", c.getString(1));
                    jsonObject.put("poorAc01Str", c.getString(2));
                    jsonObject.put("poorAb01Str", c.getString(3));
                    jsonObject.put("poorAad01Str", c.getString(4));
                    jsonObject.put("poorAae01Str", c.getString(5));
                    jsonObject.put("poorAaf01Str", c.getString(6));
                    jsonObject.put("poorAag01Str", c.getString(7));
                    jsonObject.put("poorAah01Str", c.getString(8));
                    jsonObject.put("poorAai01Str", c.getString(9));
                    jsonObject.put("poorAaj01Str", c.getString(10));
                    jsonObject.put("poorAak01Str", c.getString(11));
                    jsonObject.put("aac001", c.getString(12));
                    jsonObject.put("userId", c.getString(13));
                    jsonObject.put("paperCode", c.getString(14));
                    jsonObject.put("remark1", c.getString(15));
                    jsonObject.put("remark2", c.getString(16));
                    jsonObject.put("remark3", c.getString(17));
                    jsonObject.put("remark4", c.getString(18));
                    // Appended in cursor order, one object per row.
                    resultJsonArray.put(jsonObject);
                }
            }
            // Both resources are closed before returning, matching the other query methods.
            c.close();
            db.close();
            return resultJsonArray;
        } catch (Exception e) {
            // Logged, then cleaned up and rethrown, as in every query method.
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            // The original exception reaches the caller, and no array is returned.
            throw e;
        }
    }
}
