package b.g.e;

/**
 * A save-as in progress, handed to AppFile.copyToRemote: the handler that started it (mThread), the file chosen
 * (mCallback) and the document's session (mLock). The cell-format popup keeps its wheels' lists in it (mCallback the
 * category names, mLock their formats, mThread the shown category's formats).
 */
public final class ObjectTriple {
    public Object mThread;
    public Object mCallback;
    public Object mLock;

    public ObjectTriple(Object thread, Object callback, Object lock) {
        mThread = thread;
        mCallback = callback;
        mLock = lock;
    }
}
