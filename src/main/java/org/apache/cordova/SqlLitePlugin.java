/*
 * Routes the page's local-database actions to the SqlDao singleton. execute maps each action name
 * to a private helper. Each helper fetches SqlDao for the current activity, passes the raw
 * JSONArray arguments through, and sends either the result or the exception message to the stored
 * callback. Write actions reply with a fixed success string, list queries with the returned
 * JSONArray, and queryCount with an integer. The plugin itself never inspects the arguments.
 */
package org.apache.cordova;

import com.ai.fndj.partybuild.utils.SqlDao;

import org.json.JSONArray;
import org.json.JSONException;

public class SqlLitePlugin extends CordovaPlugin {

    /**
     * Package-private and overwritten on every call. The helpers reply through it, so they must
     * run inside the execute call that set it.
     */
    CallbackContext callbackContext;
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;

        // Each helper already catches its own exceptions; this outer catch covers anything else
        // thrown during dispatch.
        try {

            if ("insert".equals(action)) {
                insert(args);
            } else if ("edit".equals(action)) {
                edit(args);
            } else if ("query".equals(action)) {
                query(args);
            } else if ("queryPoorList".equals(action)) {
                // The page's action name queryPoorList is mapped to the helper named queryList.
                queryList(args);
            } else if ("queryCount".equals(action)) {
                queryCount(args);
            } else if ("delete".equals(action)) {
                delete(args);
            } else if ("queryLocalObserver".equals(action)) {
                queryLocalObserverList(args);
            } else if ("queryVillageList".equals(action)) {
                queryVillageList(args);
            } else if ("queryHuList".equals(action)) {
                queryHuList(args);
            } else if ("querySurveyList".equals(action)) {
                querySurveyList(args);
            } else if ("querySurveyList1".equals(action)) {
                querySurveyList1(args);
            } else if ("querySurveyLista".equals(action)) {
                // An unmatched action name falls through with no callback, and execute still
                // returns true.
                querySurveyLista(args);
            }
        } catch (Exception ex) {
            callbackContext.error(ex.getMessage());
        }
        return true;
    }

    /**
     * 插入
     * @param args
     */
    private void insert(JSONArray args){
        // SqlDao is looked up on every call with the activity as context instead of being cached
        // in a field.
        SqlDao sqlDao = SqlDao.getInstance(cordova.getActivity());
        try {
            sqlDao.insert(args);
            // insert, edit and delete all send the same fixed message, which carries no row data.
            callbackContext.success("操作成功");
        } catch (Exception e){
            callbackContext.error(e.getMessage());
        }
    }
    /**
     * 编辑
     * @param args
     */
    private void edit(JSONArray args){
        SqlDao sqlDao = SqlDao.getInstance(cordova.getActivity());
        try {
            // eidt is SqlDao's method name as spelled there.
            sqlDao.eidt(args);
            callbackContext.success("操作成功");
        } catch (Exception e){
            callbackContext.error(e.getMessage());
        }
    }
    /**
     * 查询数据
     * @param args
     */
    private void query(JSONArray args){
        SqlDao sqlDao = SqlDao.getInstance(cordova.getActivity());
        try {
            // query and queryList call separate SqlDao methods, but both return a JSONArray sent
            // unchanged to the page.
            JSONArray jsonArray = sqlDao.query(args);
            callbackContext.success(jsonArray);
        } catch (Exception e){
            callbackContext.error(e.getMessage());
        }
    }
    /**
     * 查询数据(集合)
     * @param args
     */
    private void queryList(JSONArray args){
        SqlDao sqlDao = SqlDao.getInstance(cordova.getActivity());
        try {
            JSONArray jsonArray = sqlDao.queryList(args);
            callbackContext.success(jsonArray);
        } catch (Exception e){
            callbackContext.error(e.getMessage());
        }
    }
    /**
     * 查询总数
     * @param args
     */
    private void queryCount(JSONArray args){
        SqlDao sqlDao = SqlDao.getInstance(cordova.getActivity());
        try {
            // success(int) sends a numeric result, so the page's callback receives a number rather
            // than a string or array.
            int count = sqlDao.queryCount(args);
            callbackContext.success(count);
        } catch (Exception e){
            callbackContext.error(e.getMessage());
        }
    }
    /**
     * 删除
     * @param args
     */
    private void delete(JSONArray args){
        SqlDao sqlDao = SqlDao.getInstance(cordova.getActivity());
        try {
            sqlDao.delete(args);
            callbackContext.success("操作成功");
        } catch (Exception e){
            callbackContext.error(e.getMessage());
        }
    }
    /**
     * 查询已选编本地成员
     * @param args
     */
    private void queryLocalObserverList(JSONArray args){
        SqlDao sqlDao = SqlDao.getInstance(cordova.getActivity());
        try {
            // The arguments go to SqlDao unchanged; any filtering of the observer list happens
            // there.
            JSONArray jsonArray = sqlDao.queryLocalObserverList(args);
            callbackContext.success(jsonArray);
        } catch (Exception e){
            callbackContext.error(e.getMessage());
        }
    }

    /**
     * 查询所有村
     * @param args
     */
    private void queryVillageList(JSONArray args){
        SqlDao sqlDao = SqlDao.getInstance(cordova.getActivity());
        try {
            JSONArray jsonArray = sqlDao.queryVillageList(args);
            callbackContext.success(jsonArray);
        } catch (Exception e){
            callbackContext.error(e.getMessage());
        }
    }
    /**
     * 查询所有户
     * @param args
     */
    private void queryHuList(JSONArray args){
        SqlDao sqlDao = SqlDao.getInstance(cordova.getActivity());
        try {
            JSONArray jsonArray = sqlDao.queryHuList(args);
            callbackContext.success(jsonArray);
        } catch (Exception e){
            callbackContext.error(e.getMessage());
        }
    }
    /**
     * 查询数据（集合）
     * @param args
     */
    private void querySurveyList(JSONArray args){
        SqlDao sqlDao = SqlDao.getInstance(cordova.getActivity());
        try {
            JSONArray jsonArray = sqlDao.querySurveyList(args);
            callbackContext.success(jsonArray);
        } catch (Exception e){
            callbackContext.error(e.getMessage());
        }
    }
    /**
     * 查询上报所有户
     * @param args
     */
    private void querySurveyList1(JSONArray args){
        SqlDao sqlDao = SqlDao.getInstance(cordova.getActivity());
        try {
            // querySurveyList1 and querySurveyLista share a doc comment but call separate SqlDao
            // methods.
            JSONArray jsonArray = sqlDao.querySurveyList1(args);
            callbackContext.success(jsonArray);
        } catch (Exception e){
            callbackContext.error(e.getMessage());
        }
    }
    /**
     * 查询上报所有户
     * @param args
     */
    private void querySurveyLista(JSONArray args){
        SqlDao sqlDao = SqlDao.getInstance(cordova.getActivity());
        try {
            JSONArray jsonArray = sqlDao.querySurveyLista(args);
            callbackContext.success(jsonArray);
        } catch (Exception e){
            callbackContext.error(e.getMessage());
        }
    }
}
