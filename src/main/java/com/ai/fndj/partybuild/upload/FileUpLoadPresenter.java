/*
 * Uploads a list of attachments one at a time to a fixed endpoint, shows progress, and reports the
 * outcome through an OnCompleteUploadListener. startTask resets state, sums the file sizes and
 * records entries that have no path. upLoadFileFromIndex then posts the file at startIndex, and
 * each success or error callback moves startIndex past path-less entries and posts the next file,
 * so uploads run strictly in sequence. Shared fields carry the state between these callbacks:
 * startIndex, the success and fail lists, the byte counters and isCancel. Single mode reports only
 * successes through OnComplete; multi mode reports successes and failed ids through
 * OnCompleteFail.
 */
package com.ai.fndj.partybuild.upload;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ai.chinafpb.main.R;
import com.ai.fndj.partybuild.global.GlobalStore;
import com.ai.fndj.partybuild.upload.model.AttachBean;
import com.ai.fndj.partybuild.view.CustomProgressDialog;
import com.ai.fndj.partybuild.view.DialogNormal;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.request.BaseRequest;
import com.lzy.okhttputils.request.PostRequest;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 文件上传
 */
public class FileUpLoadPresenter {

    /**
     * Values for selectionMode. MULTIFILE moves on to the next file after an error, while
     * SINGLEFILE stops and offers a retry dialog.
     */
    public static final int SINGLEFILE = 1;
    public static final int MULTIFILE = 2;

    //核心对象 contxet
    private Context context;
    //选择文件的模式 是否意味着单传还是多传
    private int selectionMode = SINGLEFILE;
    //需要上传的所有文件
    private List<AttachBean> totalAttachList;
    //传输成功的文件
    private List<AttachBean> successAttachList = new ArrayList<AttachBean>();
    //当前上传文件的下标
    private int startIndex = 0;
    //是否是取消状体
    private Boolean isCancel = false;
    //在成功时把错误的id传出去
    private List<String> failList = new ArrayList<>();
    //文件总大小
    private Long TotalSize = Long.valueOf(0);
    // 完成文件大小
    private Long completeSize = Long.valueOf(0) ;
    //界面
    private CustomProgressDialog mProgressDialog;
    //文件上传完成后 触发回掉
    private OnCompleteUploadListener onCompleteUploadListener;
    /**
     * Full-screen popup with a percentage bar. It is used in multi mode, and in single mode when
     * the total exceeds PROGRESS_MIN_SIZE; otherwise mProgressDialog shows a plain spinner.
     */
    public PopupWindow updatePop;
    public View updateTip;
    private ProgressBar mProgress;
    private TextView mProgressText;
    private TextView tv_dialog_title;
    /**
     * Error message the server returned in parseNetworkResponse; fail() uses it as the dialog
     * title and falls back to a network hint when it is null.
     */
    private String message;
    /**
     * 父界面
     */
    public View locationId;
    /**
     * Counts the entries whose file has a positive length when startTask runs; it is the
     * denominator of the "(n/total)" title.
     */
    private int upLoadCount = 0;
    //完成几个
    private int completeCount = 0;
    //不需要上传
    private List<String> RetentionIndexList = new ArrayList<>();

    /**
     * 3 × 1024 × 1024 = 3,145,728 bytes. In single mode, a total above this opens the percentage
     * popup; at or below it, only the spinner appears.
     */
    private Long PROGRESS_MIN_SIZE = Long.valueOf(3*1024*1024);

    /**
     * Endpoint that can be overridden through the partybuild.upload.url system property; each
     * file's query string is appended to it.
     */
    private final String FILE_UPLOAD_URL = System.getProperty("partybuild.upload.url", "http://203.0.113.10:180/cpad_par/app/auth/dataSurvey/dataPoorSurvey/upload");

    /**
     *
     * @param context 核心 需要上下文
     * @param locationId 弹窗显示所依附的父界面
     * @param selectionMode 单传或多传
     * @param totalAttachList 初始化所有添加的文件
     * @param onCompleteUploadListener 接口触发
     */
    public FileUpLoadPresenter(Context context,View locationId,int selectionMode , List<AttachBean> totalAttachList ,
                               OnCompleteUploadListener onCompleteUploadListener) {
        this.context = context;
        this.locationId = locationId;
        this.selectionMode = selectionMode;
        // The list is kept by reference, so the removals startTask makes for empty files also
        // change the caller's list.
        this.totalAttachList = totalAttachList;
        this.onCompleteUploadListener = onCompleteUploadListener;
        // Inflated with no parent; the popup is sized to match the parent so it covers
        // locationId's window.
        updateTip = LayoutInflater.from(context).inflate(R.layout.layout_update_progress,null);
        updatePop = new PopupWindow(updateTip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        updatePop.setContentView(updateTip);
        updatePop.setFocusable(true);
        updatePop.setBackgroundDrawable ( new BitmapDrawable ());
        mProgress = updateTip.findViewById(R.id.update_progress);
        mProgressText = updateTip.findViewById(R.id.update_progress_text);
        tv_dialog_title = updateTip.findViewById(R.id.tv_dialog_title);
        mProgress.setProgress(0);
        Button btn_left = updateTip.findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel button. isCancel is set before the tagged requests are cancelled, so the
                // error path skips the retry dialog and multi mode does not move on to the next
                // file. The tag must match the one set on each request.
                updatePop.dismiss();
                isCancel = true;
                OkHttpUtils.getInstance().cancelTag ( "FileUpLoadTask" );
            }
        });
        mProgressDialog = CustomProgressDialog.createDialog ( context );
        // The back key cancels the spinner, but a touch outside it does not.
        mProgressDialog.setCancelable ( true );
        mProgressDialog.setCanceledOnTouchOutside ( false );
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Runs the same cancellation as the popup's cancel button.
                isCancel = true;
                OkHttpUtils.getInstance().cancelTag ( "FileUpLoadTask" );
                if ( mProgressDialog.isShowing() ) {
                    mProgressDialog.dismiss();

                }
            }
        });

        if (null == PROGRESS_MIN_SIZE ) {
            PROGRESS_MIN_SIZE = Long.valueOf(0);
        }

    }

    /**
     * 开始上传文件
     */
    public void startTask (){
        // init clears every per-run field so the same presenter can be started again.
        init();
            if  (null != totalAttachList && totalAttachList.size() != 0 ){
                for (int i = 0; i<totalAttachList.size(); i++){
                    if (!TextUtils.isEmpty(totalAttachList.get(i).getAttachPath())){
                        // File.length returns 0 for a missing file, so missing and empty files
                        // both take the failure branch.
                        Long length = new File ( totalAttachList.get ( i ).getAttachPath() ).length ();
                        TotalSize = TotalSize + length ;
                        if (length > 0) {
                            upLoadCount++;
                        }else {
                            failList.add ( totalAttachList.get ( i ).getAttachId () );
                            // Removing an entry shifts later entries down, so i-- makes the loop
                            // check the same index again. For example, with [A empty, B, C], A is
                            // dropped and B is then examined at index 0.
                            totalAttachList.remove(i);
                            i--;
                        }
                    }else {//无需上传的文件
                        // The index is stored as a string and matched later with
                        // String.valueOf(startIndex). Removals only happen at higher indices after
                        // this point, so the recorded index stays valid.
                        RetentionIndexList.add(String.valueOf(i));

                    }

                }

                // Leading path-less entries are skipped before the first post: multi mode records
                // their ids as failed, and single mode passes them through as successes.
                while (RetentionIndexList.contains(String.valueOf(startIndex))){

                    if (selectionMode == MULTIFILE){
                        failList.add ( totalAttachList.get ( startIndex ).getAttachId () );
                    }else {
                        successAttachList.add(totalAttachList.get(startIndex));
                    }
                    startIndex++;
                }
                // If every remaining entry is path-less, nothing is posted and the listener is
                // notified at once.
                if (startIndex < totalAttachList.size()){
                    upLoadFileFromIndexOnUiThread();
                }else {
                    completeUpload();
                }

            }else {
                // A null or empty list also completes at once; in multi mode the listener then
                // receives two empty lists.
                completeUpload();
            }

    }

    private void init(){
        successAttachList.clear();
        RetentionIndexList.clear();
        startIndex = 0;
        TotalSize = Long.valueOf(0);
        completeSize = Long.valueOf(0) ;
        isCancel = false;
        failList.clear();
        upLoadCount = 0;
        completeCount = 0;


    }

    /**
     * 从index开始上传
     */
    public void upLoadFileFromIndexOnUiThread() {

        ((Activity)context).runOnUiThread ( new Runnable () {
            @Override
            public void run() {
                // The context must be an Activity, because it is cast to one to run this on the UI
                // thread, where the dialogs and views are changed.
                upLoadFileFromIndex ();
            }
        } );



    }
    /**
     * Posts the entry at startIndex, so startIndex must be within the list. The callbacks below
     * advance startIndex and call this method again, which chains the uploads one after another.
     */
    public void  upLoadFileFromIndex(){

        final AttachBean attachBean = totalAttachList.get(startIndex);
        // Metadata travels in the query string, with every value passed through Uri.encode; five
        // of the values come from GlobalStore.
        String url = FILE_UPLOAD_URL +
                "?clientFilePath=" + Uri.encode(attachBean.getAttachPath()) +
                "&fileType=" +Uri.encode(attachBean.getAttachType()) +
                "&busiId=" +Uri.encode(attachBean.getBusiId())+
                "&busiName="+Uri.encode(attachBean.getBusiName())+
                "&loginToken=" + Uri.encode(GlobalStore.getLoginToken()) +
                "&userId=" + Uri.encode(GlobalStore.getUserId())  +
                "&version=" + Uri.encode(GlobalStore.getVersion())  +
                "&fileTypes=" + Uri.encode(GlobalStore.getFileTypes()) +
                "&paperCode=" +Uri.encode(GlobalStore.getPaperCode());
        // The length is read again here. A zero length skips the post and follows the same
        // pass-through rules as startTask.
        long length = new File ( attachBean.getAttachPath() ).length ();
        if (length > 0){
            // The file is sent as the parameter named File, under the tag that both cancel
            // handlers use.
            final PostRequest request = OkHttpUtils.post(url)
                    .connTimeOut(180000000L)
                    .readTimeOut(180000000L)
                    .writeTimeOut(180000000L)
                    .tag ( "FileUpLoadTask" )
                    .params ( "File", new File ( attachBean.getAttachPath() ) );
            request.headers("OKHTTP","true")
                    .execute(new AbsCallback<String>() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            // The title shows the 1-based position among counted uploads: with
                            // completeCount 2 and upLoadCount 5 it reads (3/5). The popup is
                            // opened once and reused for later files.
                            if (selectionMode == MULTIFILE) {
                                tv_dialog_title.setText("正在上传(" + String.valueOf(completeCount+1) + "/" + upLoadCount + ")");
                                if (!updatePop.isShowing()) {
                                    showPopWindow ();
                                }
                            }else { //单选的时候3M后开启
                                // In single mode, small totals get only the spinner, which shows
                                // no percentage.
                                if (TotalSize>PROGRESS_MIN_SIZE) {
                                    tv_dialog_title.setText("正在上传(" + String.valueOf(completeCount+1) + "/" + upLoadCount + ")");
                                    if (!updatePop.isShowing()) {
                                        showPopWindow ();
                                    }
                                }else {
                                    if (!mProgressDialog.isShowing()) {
                                        mProgressDialog.show();
                                    }
                                }
                            }

                        }

                        @Override
                        public String parseNetworkResponse(Response response) throws Exception {
                            // Each byte is read into one char, so every char holds a raw value
                            // from 0 to 255. Encoding back to ISO-8859-1 recovers those exact
                            // bytes, which are then decoded as UTF-8 so multi-byte text comes
                            // through intact.
                            InputStream is = response.body().byteStream();
                            int len = 0;
                            StringBuffer sbf = new StringBuffer();
                            while ((len = is.read()) != -1) {
                                sbf.append((char) len);
                            }

                            String jsonStr = sbf.toString();
                            byte[] bytes = jsonStr.getBytes("ISO8859_1");
                            jsonStr = new String(bytes, "UTF-8");
                            JSONObject sessionObj = new JSONObject(jsonStr);
                            // The statusCode inside the JSON body decides success, not the HTTP
                            // status; on 200, data.url is returned as the parsed result.
                            int statusCode = sessionObj.getInt("statusCode");
                            String url = "tu.jpg";
                            if (statusCode == 200) {
                                JSONObject obj = sessionObj.getJSONObject("data");
                                url = obj.getString("url");
                            } else {
                                try {
                                    // Any other status stores the server text in the message field
                                    // and throws it; that field is what the error path hands to
                                    // fail().
                                    message = sessionObj.getString("message");
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                throw new Exception(message);
                            }
                            return url;
                        }

                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                            // Reads the entry at startIndex again; because uploads run one at a
                            // time, this is the same entry the request was built from.
                            AttachBean attachBean = totalAttachList.get(startIndex);
                            // A missing name is taken from the path after its last slash, so
                            // "/sdcard/a/b.jpg" gives "b.jpg".
                            if (TextUtils.isEmpty ( attachBean.getAttachName () )){
                                attachBean.setAttachName (attachBean.getAttachPath () .substring (
                                        attachBean.getAttachPath () .lastIndexOf ("/") + 1));
                            }
                            attachBean.setAttachUrl ( s );
                            successAttachList.add(attachBean);
                            // completeSize adds up the bytes of finished files so that upProgress
                            // can add the current file's bytes on top.
                            completeSize = completeSize + new File ( attachBean.getAttachPath() ).length () ;
                            completeCount ++;
                            // When this is not the last entry, the code moves on, passes path-less
                            // entries through as successes in either mode, and then posts the next
                            // file directly.
                            if (startIndex < totalAttachList.size() - 1){
                                startIndex++;
                                while (RetentionIndexList.contains(String.valueOf(startIndex))){

                                    successAttachList.add(totalAttachList.get(startIndex));

                                    startIndex++;
                                }

                                if (startIndex < totalAttachList.size()){
                                    upLoadFileFromIndex();
                                }else {
                                    // Only skipped entries remained, so whichever progress UI is
                                    // open is closed before the listener is notified.
                                    if (updatePop.isShowing()) {
                                        updatePop.dismiss();
                                    }
                                    if ( mProgressDialog.isShowing() ) {
                                        mProgressDialog.dismiss();
                                    }
                                    completeUpload();
                                }
                            }else {
                                if (updatePop.isShowing()) {
                                    updatePop.dismiss();
                                }
                                if ( mProgressDialog.isShowing() ) {
                                    mProgressDialog.dismiss();
                                }
                                completeUpload();
                            }

                        }

                        @Override
                        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                            super.upProgress(currentSize, totalSize, progress, networkSpeed);
                            if (selectionMode == MULTIFILE){
                                if (updatePop.isShowing()) {

                                        // Overall percent is (finished bytes + current bytes) /
                                        // total bytes. For example, with 4 MB finished, 1 MB of a
                                        // 2 MB file sent and 6 MB in total, 5/6 × 100 gives 83.
                                        // Values above 100 are clamped.
                                        int progressNum = (int) ((float) (completeSize + currentSize) / TotalSize.longValue() * 100);
                                        if (progressNum > 100) {
                                            progressNum = 100;
                                        }

                                        mProgress.setProgress(progressNum);
                                        mProgressText.setText(progressNum + "%");

                                }

                            }else {

                                // Only a single-mode total above the threshold has the popup whose
                                // bar this updates.
                                if (TotalSize>PROGRESS_MIN_SIZE) {
                                    if (updatePop.isShowing()) {

                                        int progressNum = (int) ((float) (completeSize + currentSize) / TotalSize.longValue() * 100);
                                        if (progressNum > 100) {
                                            progressNum = 100;
                                        }

                                        mProgress.setProgress(progressNum);
                                        mProgressText.setText(progressNum + "%");

                                    }
                                }

                            }

                            }

                        @Override
                            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                            if (selectionMode == MULTIFILE){
                                // If this is not the last entry and the run was not cancelled, the
                                // id is recorded as failed, following path-less entries pass
                                // through as successes, and the next file is posted.
                                if (startIndex < totalAttachList.size() - 1 && !isCancel){
                                    failList.add(totalAttachList.get(startIndex).getAttachId ());
                                    startIndex++;
                                    while (RetentionIndexList.contains(String.valueOf(startIndex))){
                                        successAttachList.add(totalAttachList.get(startIndex));
                                        startIndex++;
                                    }
                                    if (startIndex < totalAttachList.size()){
                                        upLoadFileFromIndexOnUiThread();
                                    }else {
                                        // At the end of the list, a partial success is reported
                                        // through OnCompleteFail; with no successes, fail() shows
                                        // the error instead.
                                        if (successAttachList.size() > 0) {
                                            dismissPopWindow();
                                            onCompleteUploadListener.OnCompleteFail(successAttachList,failList);
                                        } else {
                                            fail(message);
                                        }
                                    }
                                }else {
                                    // On the last entry, or after a cancel: if earlier files
                                    // succeeded, this id is added to failList and the partial
                                    // result is reported even when cancelled. With no successes,
                                    // fail() runs, and it shows nothing if the run was cancelled.
                                    if (successAttachList.size() > 0) {
                                        failList.add(totalAttachList.get(startIndex).getAttachId ());
                                        dismissPopWindow();
                                        onCompleteUploadListener.OnCompleteFail(successAttachList,failList);
                                    } else {
                                        fail(message);
                                    }
                                }
                            }else {
                                // Single mode stops at the first error; fail() then offers to
                                // retry the same startIndex.
                                fail(message);
                            }

                            super.onError(isFromCache, call, response, e);

                        }
                    });
        }else {
            // A file that became empty or missing after startTask is not posted. Multi mode
            // records it as failed and single mode passes it through, and the same rule applies to
            // the path-less entries after it.
            if (selectionMode == MULTIFILE){
                failList.add(totalAttachList.get(startIndex).getAttachId ());
            }else {
                successAttachList.add(totalAttachList.get(startIndex));
            }
            startIndex++;
            while (RetentionIndexList.contains(String.valueOf(startIndex))){
                if (selectionMode == MULTIFILE){
                    failList.add(totalAttachList.get(startIndex).getAttachId ());
                }else {
                    successAttachList.add(totalAttachList.get(startIndex));
                }
                startIndex++;
            }
            if (startIndex < totalAttachList.size()){
                upLoadFileFromIndexOnUiThread();
            }else {
                completeUpload();
            }

        }

    }

    /**
     * Closes both progress UIs, then shows a retry/cancel dialog unless the run was cancelled; the
     * listener is not called here.
     */
    private void fail(String message ){
        if (updatePop.isShowing()) {
            updatePop.dismiss();
        }
        if ( mProgressDialog.isShowing() ) {
            mProgressDialog.dismiss();
        }

        if (!isCancel) {
            final DialogNormal dialogReDo = new DialogNormal(context);
            if (message != null){
                dialogReDo.setTitle ( message );
            }else {
                dialogReDo.setTitle("上传失败，请检查网络环境");
            }

            dialogReDo.setLeftBtn("重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry resets the bar and title, then posts the file at startIndex again
                    // without calling init, so earlier successes, failures and byte counts carry
                    // over.
                    mProgress.setProgress(0);
                    tv_dialog_title.setText("正在上传(0/"+upLoadCount+")");
                    upLoadFileFromIndexOnUiThread();
                    dialogReDo.dismiss();
                }
            });
            // Cancel only closes the dialog, so the run ends with no completion callback.
            dialogReDo.setRightBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogReDo.dismiss();
                }
            });
            dialogReDo.show();
        }

    }

    /**
     * 决定是否调用“多选”"单选"的完成接口
     */
    private void completeUpload(){
        // Multi mode calls OnCompleteFail even when failList is empty; single mode passes only the
        // successes to OnComplete.
        if (selectionMode == MULTIFILE){
            onCompleteUploadListener.OnCompleteFail(successAttachList,failList);
        }else {
            onCompleteUploadListener.OnComplete(successAttachList);
        }

    }

    private void showPopWindow(){

        // locationId must be attached to a window so the popup has a parent to be centered in.
        this.updatePop.showAtLocation(locationId, Gravity.CENTER, 0, 0);

    }

    private void dismissPopWindow(){
        this.updatePop.dismiss();
    }





}
