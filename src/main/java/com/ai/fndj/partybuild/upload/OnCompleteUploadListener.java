/*
 * Completion callbacks for the upload presenter: single mode calls OnComplete, and multi mode
 * calls OnCompleteFail with the failed ids.
 */
package com.ai.fndj.partybuild.upload;

import com.ai.fndj.partybuild.upload.model.AttachBean;

import java.util.List;

public interface OnCompleteUploadListener {
    void OnComplete(List<AttachBean> successAttach);
    void OnCompleteFail(List<AttachBean> successAttach, List<String> failid);
}
