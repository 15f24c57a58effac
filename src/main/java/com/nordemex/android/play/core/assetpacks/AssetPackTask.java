package com.nordemex.android.play.core.assetpacks;

/**
 * Base of AssetPackExceptionWithCode: a code and a message.
 */
public class AssetPackTask {
    public final int code;
    public final String message;

    public AssetPackTask(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
