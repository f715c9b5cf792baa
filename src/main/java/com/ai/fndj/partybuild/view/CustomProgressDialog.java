package com.ai.fndj.partybuild.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 等待中的转圈Dialog
 */
public class CustomProgressDialog extends Dialog {

    private CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setContentView(new ProgressBar(context));
        return dialog;
    }
}
