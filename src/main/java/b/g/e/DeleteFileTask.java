package b.g.e;

/**
 * A save-as in progress, handed to AppFile.copyToRemote: the handler that started it (mThread), the file chosen
 * (mCallback) and the document's session (mLock).
 */
public final class DeleteFileTask {
    public final Object mThread;
    public final Object mCallback;
    public final Object mLock;

    public DeleteFileTask(Object thread, Object callback, Object lock) {
        mThread = thread;
        mCallback = callback;
        mLock = lock;
    }
}
