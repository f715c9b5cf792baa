/*
 * Builds a progress dialog from a layout. The dialog and its views are kept in static fields, so
 * the instance methods act on whichever dialog was created last, whatever instance calls them.
 * createProgressDialog must run first. The null checks make show, setProgress, isShowing and
 * dissmiss do nothing before then, while setRightVISIBLE needs rightLL to already exist.
 */
package com.ai.fndj.partybuild.utils;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ai.chinafpb.main.R;

/**
 * 进度条Dialog
 */
public class ProgressDialogUtil {
    /**
     * These fields are shared across all instances, and each createProgressDialog call replaces
     * them.
     */
    static CustomDialog dialog;
    static ProgressBar progressBar;
    static TextView mProgressText;
    static LinearLayout rightLL;
    public static CustomDialog createProgressDialog(Context context, String title, String positive, String negative,
                                             final ProgressDialogListener loadDialogListener) {
        dialog = new CustomDialog(context);
        dialog.setContentView(R.layout.layout_update_progress);
        progressBar = dialog.findViewById(R.id.update_progress);
        TextView tv_dialog_title = dialog.findViewById(R.id.tv_dialog_title);
        mProgressText = dialog.findViewById(R.id.update_progress_text);
        tv_dialog_title.setText(title);
        Button btn_left = dialog.findViewById(R.id.btn_left);
        Button btn_right = dialog.findViewById(R.id.btn_right);
        rightLL=dialog.findViewById(R.id.ll_btn_right);
        // 确认按钮
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loadDialogListener != null) {
                    loadDialogListener.onPositiveButtonClicked();

                }
            }
        });
        // 取消按钮
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog is dismissed only when a listener was supplied. With a null listener,
                // cancel does nothing.
                if (loadDialogListener != null) {
                    loadDialogListener.onNegativeButtonClicked();
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * The same number drives the bar and the label: 45 sets the bar to 45 and shows "45%".
     * ProgressBar clamps the value to its range, but the text does not.
     */
    public void setProgress(int num) {
        if(progressBar!=null){
            progressBar.setProgress(num);
        }
        if(mProgressText!=null){
            mProgressText.setText(num+"%");
        }

    }

    public void show() {
        if(dialog!=null){
            dialog.show();
        }

    }
    public  boolean isShowing() {
        boolean isShowing=false;
        if(dialog!=null){
            isShowing= dialog.isShowing();
        }

        return isShowing;
    }

    public void dissmiss() {
        if(dialog!=null){
            dialog.dismiss();
        }
    }


    public void setRightVISIBLE(boolean isShow) {
        if(isShow){
            rightLL.setVisibility(View.VISIBLE);
        }else {
            // GONE also frees the layout space the right button occupied, unlike INVISIBLE.
            rightLL.setVisibility(View.GONE);
        }
    }


    /**
     * 进度条的回调接口
     *
     */
    public interface ProgressDialogListener {
        void onPositiveButtonClicked();

        void onNegativeButtonClicked();
    }
}
