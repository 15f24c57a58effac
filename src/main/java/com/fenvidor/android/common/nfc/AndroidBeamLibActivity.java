/*
 * Gives Android Beam the file currently open in the hosting activity, as a single file URI, but
 * only when the file may be shared. createBeamUris first calls checkAvailableContent and then
 * getFilePath. Both read the document context of a TFActivity's task when there is one, and
 * otherwise fall back to the activity's intent. New and template documents are refused. A file
 * opened through a content URI or without an extension is refused too, as is any path whose
 * canonical form does not start with one of the allowed storage directories. That set of allowed
 * prefixes is resolved once, when the class loads. createId and createMessage supply nothing.
 */
package com.fenvidor.android.common.nfc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.tf.base.DebugLog;
import com.tf.common.api.ApiTask;
import com.tf.common.framework.context.DocumentContext;
import com.fenvidor.android.common.app.TFActivity;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.MimeTypes;

import java.io.File;
import java.util.HashSet;

/**
 *
 * Android Beam 를 하기위한 Lib 클래스
 *
 */
public class AndroidBeamLibActivity extends AndroidBeamCallback {

    /**
     * Tag used both for warnings and for debug-only messages.
     */
    public static final String TAG = "LibSmartBeaactivity";

    // 허용된 디렉토리 절대 경로가 저장된 배열
    private static final String[] ALLOWED_DIRECTORIES = {
            "/sdcard",
            "/mnt/sdcard",
            "/mnt/external_sd",
            "/mnt/otg_storage",
            "/storage/external_sd",
            "/storage/otg_storage",
            "/storage/sdcard",
            "/storage/sdcard1",
            "/storage/emulated/",
            Environment.getExternalStorageDirectory().getAbsolutePath()
    };

    // 허용된 디렉토리의 Canonical Path 를 저장하는 셋, 중복을 제거하기 위해 해시셋을 사용하였다.
    private static final HashSet<String> ALLOWED_CANONICAL_PATH_SET = new HashSet<>();

    static {
        // Only directories that exist on this device are kept. Canonical paths resolve links, so
        // aliases of one volume, such as /sdcard and its real mount, collapse into a single set
        // entry. An entry that fails to resolve is logged and skipped, and the others are still
        // processed.
        for (String directory : ALLOWED_DIRECTORIES) {
            try {
                File dir = new File(directory);
                if (dir.exists()) {
                    ALLOWED_CANONICAL_PATH_SET.add(dir.getCanonicalPath());
                }
            } catch (Exception e) {
                Log.w(TAG, e.toString());
            }
        }
        log("allowed canonical paths = " + ALLOWED_CANONICAL_PATH_SET.toString());
    }

    private static void log(String message) {
        // Debug messages are written only when DebugLog has debugging turned on.
        if (DebugLog.isDebugEnabled()) {
            Log.d(TAG, message);
        }
    }

    public AndroidBeamLibActivity(Activity activity) {
        super(activity);
    }

    @Override
    public byte[] createId() {
        return null;
    }

    @Override
    public byte[] createMessage() {
        return null;
    }

    /**
     * Returns null, sending nothing, when the content is not allowed or no path can be found.
     * Otherwise it returns a one-element array holding a file-scheme URI built from the path.
     */
    @Override
    public Uri[] createBeamUris() {
        // 문서가 아니거나 저장이 안되었다면 파일을 보내지 않는다.
        if(!checkAvailableContent()){
            log("checkAvailableContent is false on createBeamUris()");
            return null;
        }

        // 공유할 파일 경로 조회
        String filePath = getFilePath();
        // 공유할 파일 경로가 없는 경우 null을 리턴한다.
        if (filePath == null || filePath.equals("")) {
            log("intent file path is null on createBeamUris()");
            return null;
        }

        File file = new File(filePath);
        Uri uri = Uri.fromFile(file);

        log("file is " + file.getAbsolutePath() + " on createBeamUris()");

        return new Uri[] { uri };
    }

    /**
     * For a TFActivity with a task, a new or template document returns null without falling back
     * to the intent, and a saved document returns the context's path. With no task, or for another
     * activity, the path is derived from the intent using the activity's content resolver.
     */
    public String getFilePath() {
        String path = null;

        if( activity instanceof TFActivity ) {
            log("check new file.");
            ApiTask handle = ((TFActivity)activity).getTask();

            // 문서 핸들이 있을경우.
            if(handle != null){
                // 문서 컨텍스트를 받아온다.
                DocumentContext docContext = DocumentContext.getContext(handle);

                // 새문서 인지 확인한다.
                if (docContext.isNewFile()) {
                    // 문서가 저장되어있지 않음.
                    log("new file. do not send on getFilePath()");
                    return null;
                } else if (docContext.isTemplateFile()) {
                    // 문서가 저장되었지만, 템플릿 포멧이므로 전송하지 않는다.
                    log("template file. do not send on getFilePath()");
                    return null;
                } else {
                    // 문서가 있고, 기존 문서이고, 저장 포멧인 경우.
                    path = docContext.getFilePath();
                    log("docContextFilePath  = " + path + " on getFilePath()");
                    return path;
                }
            }
        }

        Intent intent = activity.getIntent();
        if (intent != null) {
            path = IntentUtils.getContentPath(activity.getContentResolver(), intent);
            log("intentPath : " + path + "on getFilePath()");
            return path;
        } else {
            log("intent is null. on getFilePath()");
            return null;
        }
    }

    public boolean checkAvailableContent() {
        // 문서 정보를 얻는다.
        String path = null;

        // 신규 또는 템플릿 문서가 아닌 경우만 전송한다.
        if( activity instanceof TFActivity ) {
            ApiTask handle = ((TFActivity)activity).getTask();
            if(handle != null){
                DocumentContext docContext = DocumentContext.getContext(handle);
                // 새문서는 전송하지 않는다.
                if (docContext.isNewFile()){
                    log("new file. do not send.");
                    return false;
                }

                // 템플릿은 전송하지 않는다.
                if (docContext.isTemplateFile()) {
                    log("template file. do not send.");
                    return false;
                }
                // 문서가 저장되었을경우 해당하는 path 를 얻어온다.
                path = docContext.getFilePath();
            }
        }

        // 파일content 를 직접 열었을경우.
        if( path == null ){
            Intent intent = activity.getIntent();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {

                    // content 스킴은 전송하지 않는다.
                    if( uri.getScheme().equals("content") ){
                        log("uri is content scheme. do not send.");
                        return false;
                    }

                    // 전송에 이용되는 확장자를 구한다.
                    String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                    if (ext.equals("")) {
                        log("ext not found. do not send.");
                        return false;
                    }

                    path = uri.getPath();

                    // The MIME type is only logged here; it does not affect the decision.
                    log("SendMIME=" + MimeTypes.getMimeType(ext));
                } else {
                    log("uri is null. do not send.");
                    return false;
                }

            } else {
                log("intent is null. do not send.");
                return false;
            }
        }

        // The path is made canonical only when the file exists. For example, an existing
        // "/sdcard/../data/x" becomes "/data/x" and then matches no allowed prefix. A path that
        // does not exist is compared as it stands.
        File file = new File(path);
        if (file.exists()) {
            try {
                path = file.getCanonicalPath();
            } catch (Exception e) {
                log(e.toString());
                log("fail to getCanonicalPath(). do not send.");
                return false;
            }
        }

        // path 가 허용된 경로로 시작하는지 확인한다.
        //true : 전송,   false : 전송을 하지 않음.
        boolean check = false;

        // This is a plain string prefix test: "/storage/sdcard1/a.hwp" passes against
        // "/storage/sdcard1". If the set is empty, nothing matches and the result is false.
        for (String allowedPath : ALLOWED_CANONICAL_PATH_SET) {
            log("allowedPath=" + allowedPath + ", path=" + path);
            if (path.startsWith(allowedPath)) {
                check = true;
                log("success to send.");
                break;
            }
        }

        if (!check) {
            log("other condition. do not send.");
        }
        return check;
    }

    /**
     * Nothing needs doing after the push completes.
     */
    @Override
    public void onNdefPushComplete() {
    }
}
