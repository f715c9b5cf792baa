/*
 * A dialog that records where each touch starts and, on each move, consumes the event when the
 * finger has travelled farther horizontally than vertically. All other touches fall through to the
 * base dialog handling.
 */
package com.ai.fndj.partybuild.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

/**
 * 自定义Dialog
 */
public class CustomDialog extends Dialog {
    //X轴开始位置
    private float startX;
    //Y轴开始位置
    private float startY;

    public CustomDialog(@NonNull Context context) {
        super(context);
    }

    public CustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();// 当前触摸点相对于单独组件坐标系的横坐标
                float y = event.getY();// 当前触摸点相对于单独组件坐标系的纵坐标
                // Distances are absolute, so direction doesn't matter: a move from (10,10) to
                // (40,20) gives dx=30 and dy=10, and the event is consumed.
                float dx=Math.abs(x - startX);
                float dy=Math.abs(y - startY);
                // 如果X轴方向滑动的比较大，则消费该事件
                if (dx>dy) {
                    return true;
                } else {
                    // 否则交给父类处理
                    return super.onTouchEvent(event);
                }
            // The start point is captured here and reused by every later MOVE. Moves seen before
            // any DOWN are measured from (0,0). The MOVE case returns in both branches, so it
            // never falls through into this case.
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            default:
                break;

        }
        return super.onTouchEvent(event);
    }
}
