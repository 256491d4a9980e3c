/*
 * Holder for one success flag, false until setSuccess(true).
 */
package fr.m6.turbo.model;

public class PollSubmitResponse {

    private boolean mSuccess;

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }
}
