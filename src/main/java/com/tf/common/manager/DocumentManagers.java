package com.tf.common.manager;

/**
 * Holds the document manager of the running office application; each screen registers its own on
 * creation and the last one registered stands.
 */
public final class DocumentManagers {
    private static BaseManager manager;

    private DocumentManagers() {
    }

    public static synchronized void register(BaseManager documentManager) {
        manager = documentManager;
    }
}
