package com.nordemex.android.play.core.tasks;

/**
 * Base of InstallException: a checked exception with a message.
 */
public class TaskException extends Exception {
    public TaskException(String message) {
        super(message);
    }
}
