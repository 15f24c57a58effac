package com.nordemex.android.play.core.tasks;

/**
 * Takes the exception a CallbackTask's work threw.
 */
public interface TaskFailureListener {
    void setException(Exception exception);
}
