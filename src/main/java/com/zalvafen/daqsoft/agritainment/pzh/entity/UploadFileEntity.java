/*
 * Serializable bean whose three fields start at their defaults: isResult 0, progress 0 and success
 * false, so a new instance reads as a running upload with no progress yet.
 */
package com.zalvafen.daqsoft.agritainment.pzh.entity;

import java.io.Serializable;

/**
 * Upload progress: isResult 0 while running, then the final result with success.
 */
public class UploadFileEntity implements Serializable {
    private int isResult;
    private int progress;
    private boolean success;

    public int getIsResult() {
        return isResult;
    }

    public void setIsResult(int isResult) {
        this.isResult = isResult;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
