/*
 * Tests the SqlLitePlugin actions, the answers of CDVAppVersion, SharedPreferencesUtil and
 * CustomDialog's touch handling, all against the activity from AppTestBase. sql runs one statement
 * through an action and fails the test unless the reply is ok. roundTrip fills a single row with
 * 0, 1, 2, … and reads it back through a query action, and check verifies how many keys that
 * action maps and what the last key holds. Some tables are expected to exist already; the others
 * are created here through the insert action.
 */
package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ai.fndj.partybuild.utils.CustomDialog;
import com.ai.fndj.partybuild.utils.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Test;

/** The local store, app info and the small utilities the web UI relies on. */
public class StoreTest extends AppTestBase {

    /**
     * The assertion uses the reply text as its message, and the text is returned only on success
     * so callers can compare the plugin's message or count directly.
     */
    private String sql(String action, String statement) throws Exception {
        Reply reply = exec("SqlLitePlugin", action, statement);
        assertTrue(reply.text(), reply.ok());
        return reply.text();
    }

    @Test
    public void insertEditDeleteChangeRows() throws Exception {
        assertEquals("操作成功", sql("insert", "insert into poorpeople (id, name) values ('1', '张三')"));
        assertEquals("操作成功", sql("edit", "update poorpeople set name = '李四' where id = '1'"));
        assertEquals("李四", exec("SqlLitePlugin", "query", "select * from poorpeople").array().getJSONObject(0).getString("name"));
        // queryCount answers the count as text, "1" after the insert here and "0" after the delete
        // below.
        assertEquals("1", sql("queryCount", "select count(*) from poorpeople"));
        assertEquals("操作成功", sql("delete", "delete from poorpeople where id = '1'"));
        assertEquals("0", sql("queryCount", "select count(*) from poorpeople"));
    }

    @Test
    public void badStatementAnswersSqliteMessage() throws Exception {
        Reply reply = exec("SqlLitePlugin", "insert", "insert into poorpeople valuse ('1')");
        assertFalse(reply.ok());
        // The misspelled keyword makes SQLite fail, and the reply text carries SQLite's own error
        // message.
        assertTrue(reply.text(), reply.text().contains("syntax error"));
    }

    /** Inserts 0, 1, … into every column and reads the row back with the action. */
    private JSONObject roundTrip(String action, String table, int columns) throws Exception {
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < columns; i++) {
            // For columns = 3 this builds "0,1,2"; the ternary puts no comma before the first
            // value.
            values.append(i == 0 ? "" : ",").append(i);
        }
        sql("insert", "insert into " + table + " values (" + values + ")");
        // Only the first row is read, so the check relies on the table holding no other row.
        return exec("SqlLitePlugin", action, "select * from " + table).array().getJSONObject(0);
    }

    private void check(JSONObject row, int keys, String lastKey) throws Exception {
        // The number of keys is compared, not the number of columns, so an action that drops
        // columns shows up here; the row text is the failure message.
        assertEquals(row.toString(), keys, row.length());
        assertEquals("0", row.getString("id"));
        // The values run 0…n-1 in column order, so lastKey must hold keys-1. For poorpeople that
        // is remark3 = "17".
        assertEquals(String.valueOf(keys - 1), row.getString(lastKey));
    }

    @Test
    public void queriesMapTheColumnsOfTheHelpersTables() throws Exception {
        check(roundTrip("query", "poorpeople", 18), 18, "remark3");
        // poorpeoplelist gets 49 columns, but the action answers only 46 keys. useraccount must
        // read "45", the 46th column, so the three later columns are left out of the answer.
        check(roundTrip("queryPoorList", "poorpeoplelist", 49), 46, "useraccount");
        check(roundTrip("queryVillageList", "poorvillage", 16), 16, "remark3");
        check(roundTrip("queryLocalObserver", "observelist", 16), 16, "remark3");
    }

    @Test
    public void queriesMapTheColumnsOfTablesTheWebUiCreates() throws Exception {
        String[][] tables = {{"queryHuList", "huinfo", "90"}, {"querySurveyList", "newsurvey", "260"},
                {"querySurveyList1", "newsurveyr", "165"}, {"querySurveyLista", "newsurveya", "19"}};
        for (String[] t : tables) {
            int columns = Integer.parseInt(t[2]);
            // Each table gets id followed by c1…c(n-1), all text; for huinfo that is 90 columns.
            // check then expects the key remark4 to read "89", the value of column c89. That shows
            // these actions name their keys by position, not by column name.
            StringBuilder create = new StringBuilder("create table " + t[1] + " (id text");
            for (int i = 1; i < columns; i++) {
                create.append(", c").append(i).append(" text");
            }
            // A create statement goes through the insert action, which shows that action runs any
            // statement it is given and not only inserts.
            sql("insert", create.append(")").toString());
            check(roundTrip(t[0], t[1], columns), columns, "remark4");
        }
    }

    @Test
    public void appVersionAnswersFromTheManifest() throws Exception {
        JSONObject info = exec("CDVAppVersion", "getAppVersion").object();
        assertEquals("1.0.10", info.getString("appVersion"));
        assertEquals("chinafpb", info.getString("appName"));
        assertEquals("com.ai.chinafpb.main", exec("CDVAppVersion", "getPackageName").text());
        assertEquals("1.0.10", exec("CDVAppVersion", "getVersionNumber").text());
        assertEquals("10", exec("CDVAppVersion", "getVersionCode").text());
    }

    @Test
    public void sharedPreferencesKeepStrings() {
        SharedPreferencesUtil preferences = new SharedPreferencesUtil();
        preferences.init(activity);
        preferences.putString("token", "abc");
        assertEquals("abc", preferences.getString("token"));
        // A key that was never stored reads back as "" rather than null.
        assertEquals("", preferences.getString("missing"));
    }

    @Test
    public void customDialogSwallowsHorizontalDrags() {
        CustomDialog dialog = new CustomDialog(activity);
        // The down event at (100,100) starts the gesture. The move to (130,110), 30 across and 10
        // down, is consumed. The move to (110,160), mostly vertical from both earlier points, is
        // not.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertTrue(dialog.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 130, 110, 0)));
        assertFalse(dialog.onTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_MOVE, 110, 160, 0)));
    }
}
