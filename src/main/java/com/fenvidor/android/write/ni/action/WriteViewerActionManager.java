/*
 * Handles the menu and toolbar actions of the Write viewer: performAction maps a numeric id to
 * saving, save-as, PDF export, printing, find and replace, zoom, sharing, dictionary lookup,
 * text-to-speech or settings, then refreshes the UI through updateStatus. Saving runs from
 * performAction into startAutoSave, a direct save, or a chooser activity
 * (showSaveDirectoryChooser, show1driveSaveDialog). Chooser results come back through
 * onActivityResult, which calls save or savsAsPDF, and the private save either copies the
 * unchanged file or runs the native save on an AsyncTask. Shared state is the activity, the native
 * WriteInterface, a reused zoom position, the find context, the TTS helper and a PDF save deferred
 * while the document is filtering or laying out; the "action.save.send" flag in ApplicationContext
 * ties a save to a later share.
 */
package com.fenvidor.android.write.ni.action;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.sysafen.clientlib.NetfficeConnect;
import com.tf.base.FeatureFlags;
import com.tf.common.framework.context.ApplicationContext;
import com.tf.common.framework.context.ContextData;
import com.tf.common.util.UnitConverter;
import com.tf.io.XFile;
import com.tf.ni.Bounds;
import com.tf.ni.Range;
import com.fenvidor.android.common.action.PrintAction;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.dialog.SaveAsRadioItem;
import com.fenvidor.android.common.provider.TFFileProvider;
import com.fenvidor.android.common.util.ConnectionPromptUtils;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.MediaPathUtils;
import com.fenvidor.android.common.util.MediaTypeUtils;
import com.fenvidor.android.common.util.PrintUtils;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.common.util.samsung.SamsungUtils;
import com.fenvidor.android.common.widget.FinderView;
import com.fenvidor.android.common.widget.popup.PopupResources;
import com.fenvidor.android.common.widget.wiktionary.DictionaryPopup;
import com.fenvidor.android.common.widget.wiktionary.IDicContentHelper;
import com.fenvidor.android.common.widget.wiktionary.WiktionaryLookupTask;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.WriteEventHandler;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.ui.IWriteStatusManager;
import com.fenvidor.android.write.ni.ui.ShapeInfo;
import com.fenvidor.android.write.ni.ui.WriteViewerPreferences;
import com.fenvidor.android.write.ni.ui.WriteViewerUIManager;
import com.fenvidor.android.write.ni.util.WriteMaintainEncodingUtils;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;
import com.fenvidor.android.write.ni.viewer.DocumentSessionManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WriteViewerActionManager implements IWriteActionManager
{
    /**
     * Target length, in twips, of the longer page side in createTempPagesImageFiles; the value is
     * converted with UnitConverter.fromTwips before a bitmap is created.
     */
    protected static final int FIXED_MAX_BITMAP_SIZE = 10000;
    protected AbstractWriteActivity mWriteActivity;
    protected WriteInterface mNativeInterface;

    /**
     * Scratch position used by changeZoom: filled from native code, rewritten for the new zoom and
     * passed to moveTo.
     */
    protected com.tf.ni.Position mZoomPos;
    protected FindContext mFindContext;

    protected Intent mPreferenceIntent;
    /**
     * Set by savsAsPDF when the document is still filtering or laying out; this class never runs
     * it and only hands it out through getReserveSaveAsPdfRunnable.
     */
    protected Runnable mReserveSaveAsPdf;
    protected TtsHelper mTtsHelper;

    /**
     * Creates the preference intent, find context and TTS helper immediately, so the activity must
     * already be usable as a Context.
     */
    public WriteViewerActionManager(AbstractWriteActivity activity, WriteInterface writeInterface)
    {
        mWriteActivity = activity;
        mNativeInterface = writeInterface;

        mPreferenceIntent = createPreferenceIntent();
        mZoomPos = new com.tf.ni.Position();

        mFindContext = new FindContext(activity, writeInterface);

        mTtsHelper = new TtsHelper(activity, writeInterface);
    }

    public void applyStyle(final int styleId)
    {

    }

    /**
     * Keeps the point at the centre of the visible area fixed while zooming. The screen centre and
     * the scroll position are converted to twips and divided by the old zoom to get document
     * coordinates, the native zoom is applied, and the scroll is recomputed so the same document
     * point lands at the centre at the new zoom.
     */
    public void changeZoom(float scale)
    {
        float currentZoom = mNativeInterface.getZoom(mWriteActivity);
        mNativeInterface.getPosition(mWriteActivity, mZoomPos);

        // Viewport center
        float[] displaySize = DeviceUtils.getDisplaySize(mWriteActivity);
        int adjustedHeight = 0;
        int statusbarHeight = 0;
        ActionBar actionBar = mWriteActivity.getActionBar();
        boolean actionBarVisible = actionBar.isShowing();
        boolean fullscreen = mWriteActivity.fullScreener.keepOnStartup;

        // The action bar and status bar heights are subtracted before halving only when the action
        // bar is showing and the full-screen flag is set; e.g. a 1920 px display with a 168 px bar
        // and a 72 px status bar gives centerY (1920 - 168 - 72) / 2 = 840.
        if(actionBarVisible && fullscreen){
            adjustedHeight = actionBar.getHeight();
            statusbarHeight = DeviceUtils.getStatusBarHeight(mWriteActivity);
        }

        float centerX = (displaySize[0]) / 2;
        float centerY = (displaySize[1] - adjustedHeight - statusbarHeight) / 2;

        // Apply to twips
        float vpcx = UnitConverter.toTwips(centerX) / currentZoom;
        float vpcy = UnitConverter.toTwips(centerY) / currentZoom;

        // Current scroll offset expressed in document twips, independent of the zoom.
        float pcx = UnitConverter.toTwips(mZoomPos.x) / currentZoom;
        float pcy = UnitConverter.toTwips(mZoomPos.y) / currentZoom;

        mWriteActivity.setShowZoomToastState(true);

        // Scroll start position
        mNativeInterface.changeZoom(mWriteActivity, scale);

        // The applied zoom is read back rather than taken from scale, since scale is -1.0f for fit
        // to width.
        float newZoom = mNativeInterface.getZoom(mWriteActivity);

        float nvpcx = UnitConverter.toTwips(centerX) / newZoom;
        float nvpcy = UnitConverter.toTwips(centerY) / newZoom;

        // New scroll is the old document centre minus half the viewport at the new zoom, converted
        // back to pixels and multiplied by the new zoom. Example: zoom 1 to 2, centerX 500 px,
        // scroll x 0: the centre point sits 500 px into the document, and the new scroll is (500 -
        // 250) × 2 = 500 px, so that point stays centred. Fit to width pins x at 0.
        mZoomPos.x = (scale == -1.0f) ? 0 : (UnitConverter.fromTwips(((pcx + vpcx) - nvpcx)) * newZoom);
        mZoomPos.y = (UnitConverter.fromTwips(((pcy + vpcy) - nvpcy)) * newZoom);

        ((WriteViewerUIManager) mWriteActivity.getWriteUIManager()).setShowPageToastState(false);
        mNativeInterface.moveTo(mWriteActivity, mZoomPos);
    }

    /**
     * True when the target is txt, when the source filter type is 1 or 2, or when it is 3 and the
     * target is not dotx; e.g. (3, "dotx") gives false, (3, "txt") gives true through the txt
     * clause, and (4, "doc") gives false. dstExt must not be null.
     */
    public boolean checkSupportedFilterType(int srcFilterType, String dstExt)
    {
        boolean result = false;
        if ((!dstExt.equals("dotx") && srcFilterType == 3)
            || srcFilterType == 2 || srcFilterType == 1 || dstExt.equals("txt"))
        {
            result = true;
        }
        return result;
    }

    public Intent createPreferenceIntent()
    {
        Intent prefIntent = new Intent(mWriteActivity, WriteViewerPreferences.class);

        return prefIntent;
    }

    /**
     * Renders each listed page to page_<n>.png in tempDir, where n is the zero-based index plus
     * one, skipping pages whose file already exists. One ARGB_8888 bitmap is reused while
     * consecutive pages share size and orientation. The loop stops at the first page that fails to
     * open or write: FileNotFoundException ends it without a log, IOException is printed, and the
     * finally block recycles the bitmap and closes the stream on every path.
     */
    public void createTempPagesImageFiles(Integer[] pages, String tempDir)
    {
        Bounds bounds = new Bounds();
        Bitmap tempBitmap = null;

        FileOutputStream out = null;
        int pageWidth;
        int pageHeight;
        int bmpWidth = -1;
        int bmpHeight = -1;
        int prevPageWidth = -1;
        int prevPageHeight = -1;
        boolean portrait = true;

        try
        {
            for (int page: pages)
            {
                File pngFile = new File(tempDir, "page_" + (page + 1) + ".png");
                if(!pngFile.exists())
                {
                    out = new FileOutputStream(pngFile);
                    mNativeInterface.getPageBounds(mWriteActivity.getDocId(), page, bounds);

                    // Square pages count as portrait. The longer side is scaled to
                    // FIXED_MAX_BITMAP_SIZE and the other keeps the ratio with integer division,
                    // e.g. bounds 12240 x 15840 give 7727 x 10000. The products stay within int
                    // only while a page side is below 214748.
                    boolean isPortrait = bounds.getWidth() <= bounds.getHeight();
                    pageWidth = isPortrait? bounds.getWidth() * FIXED_MAX_BITMAP_SIZE / bounds.getHeight() : FIXED_MAX_BITMAP_SIZE;
                    pageHeight = isPortrait? FIXED_MAX_BITMAP_SIZE : bounds.getHeight() * FIXED_MAX_BITMAP_SIZE / bounds.getWidth();

                    // Initial previous sizes of -1 force an allocation for the first rendered
                    // page; later pages allocate only when orientation or computed size changes,
                    // recycling the previous bitmap first.
                    if ((isPortrait != portrait) || pageWidth != prevPageWidth || pageHeight != prevPageHeight)
                    {
                        if(tempBitmap != null)
                        {
                            tempBitmap.recycle();
                        }
                        bmpWidth = (int) UnitConverter.fromTwips(pageWidth);
                        bmpHeight = (int) UnitConverter.fromTwips(pageHeight);
                        tempBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);

                        prevPageHeight = pageHeight;
                        prevPageWidth = pageWidth;
                        portrait = isPortrait;
                    }

                    // The page is drawn into the whole reused bitmap and compressed at quality
                    // 100; each stream is closed before the next page opens its own.
                    mNativeInterface.drawPage(mWriteActivity.getDocId(), tempBitmap, page, bmpWidth, bmpHeight);
                    tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                }
            }
        }
        catch(FileNotFoundException fnfe)
        {
            if(tempBitmap != null)
            {
                tempBitmap.recycle();
            }
            if(out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            out = null;
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
            if(tempBitmap != null)
            {
                tempBitmap.recycle();
            }
            if(out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        finally
        {
            if (tempBitmap != null)
            {
                tempBitmap.recycle();
            }
            if(out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public List<TextToSpeech.EngineInfo> getEngines()
    {
        return mTtsHelper.getEngines();
    }

    @Override
    public FindContext getFindContext()
    {
        return mFindContext;
    }

    /**
     * Recreates the find context on demand if it has been cleared, so the lookup below always has
     * a context to call.
     */
    @Override
    public Object getFinderViewAction(int action)
    {
        if (mFindContext == null)
        {
            mFindContext = new FindContext(mWriteActivity, mNativeInterface);
        }
        return mFindContext.getFinderViewAction(action);
    }

    public Runnable getReserveSaveAsPdfRunnable()
    {
        return mReserveSaveAsPdf;
    }

    @Override
    public TtsHelper getTtsHelper()
    {
        return mTtsHelper;
    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * Always reports the click as handled, even for ids that performAction ignores.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        performAction(item.getItemId());

        return true;
    }

    /**
     * Each request code matches the one used when the activity was launched: 9999015 and 9999016
     * by showSaveDirectoryChooser for document and PDF, 9999030 by showPreferenceActivity, and
     * 9999018 by show1driveSaveDialog. For the save requests, data is read only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 9999015)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // A save to the board copies the chooser's extras into the activity's own intent
                // before the save runs.
                if (data.getBooleanExtra("is_save_to_board", false))
                {
                    mWriteActivity.getIntent().putExtras(data);
                }
                // The chosen filter id defaults to 0 when the extra is absent; save then decides
                // between writing and only confirming.
                save(data.getStringExtra("selected_dir"), true, data.getIntExtra("selected_radio_item_id", 0), false);
            }
            else
            {
                // Any result other than RESULT_OK calls cancelFinishing.
                mWriteActivity.cancelFinishing();
            }
        }
        else if (requestCode == 9999016)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (data.getBooleanExtra("is_save_to_board", false))
                {
                    mWriteActivity.getIntent().putExtras(data);
                }
                savsAsPDF(data.getStringExtra("selected_dir"), -1 ,-1);
            }
            else
            {
                mWriteActivity.cancelFinishing();
            }
        }
        else if (requestCode == 9999030)
        {
            mWriteActivity.updatePreferences();
        }
        else if (requestCode == 9999018)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                String path = data.getStringExtra("return_path");
                if (path != null && !path.isEmpty())
                {
                    // The extension is the lowercased text after the last dot, e.g.
                    // "/Docs/Report.DOC" gives "doc"; without a dot the whole lowercased path is
                    // compared.
                    String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
                    if (ext.equals("pdf")){
                        if (data.getBooleanExtra("is_save_to_board", false))
                        {
                            mWriteActivity.getIntent().putExtras(data);
                        }
                        savsAsPDF(path, -1, -1);
                    } else {
                        // doc maps to 151, txt to 182 and word to 211; any unlisted extension
                        // passes -1 to save.
                        int filter = -1;
                        if (ext.equals("")) {
                            filter = 161;
                        } else if (ext.equals("doc")) {
                            filter = 151;
                        } else if (ext.equals("txt")) {
                            filter = 182;
                        } else if (ext.equals("word")) {
                            filter = 211;
                        }
                        save(path, true, filter, false);

                        final ApplicationContext appContext = ApplicationContext.getContext(mWriteActivity);
                        // Set by the send-with-save choice in sendAction; the share starts 1000 ms
                        // later on the activity's handler and the flag is cleared so it fires only
                        // once.
                        if (appContext.getBoolean("action.save.send"))
                        {
                            mWriteActivity.getHandler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    sendOriginalDocument();
                                    appContext.putData("action.save.send", new ContextData(Boolean.valueOf(false)));
                                }
                            }, 1000L);
                        }
                    }
                }
            }
            else
            {
                mWriteActivity.cancelFinishing();
            }
        }
        else if (requestCode == 6516850)
        {
            startPrint(data);
        }
    }

    @Override
    public void performAction(int id)
    {
        performAction(id, null);
    }
    /**
     * Saves without asking for a location. New, template and type-1 documents get a fresh path in
     * the documents folder; any other document is written back to its own path with isSaveAs
     * false. The current file name must contain a dot, since the substring calls depend on
     * lastIndexOf(".").
     */
    public void startAutoSave(int saveAsFilterType, boolean isSaveToOffice){
        WriteInterface nativeInterface = mNativeInterface;
        DocumentSessionManager docSession = mWriteActivity.getDocumentSessionManager();

        String fileName = docSession.getFilename();
        String fileExt = fileName.substring(fileName.lastIndexOf("."), fileName.length());

        String newFileName = "";
        String savePath = "";
        int fileType = docSession.getFileType();
        boolean isSaveAs = true;

        boolean isClippy = fileType == 1;
        if (docSession.isNewFile() || docSession.isTemplateFile() || isClippy)
        {
            String autoSaveDir = StorageFileUtils.getRootPath() + StorageFileUtils.getDocumentsDirName() + "/";
            newFileName = fileName.substring(0, fileName.lastIndexOf("."));

            if(!isClippy){
                // Up to the first 70 characters of the body, cut at the first newline, become the
                // candidate name, e.g. "  Meeting notes\nAgenda" gives "Meeting notes"; an empty
                // result keeps the old name without its extension.
                String strTemp = nativeInterface.getText(mWriteActivity.getDocId(), 0, 70);
                int nEnd = strTemp.indexOf('\n');
                if(nEnd != -1){
                    strTemp = strTemp.substring(0,nEnd);
                }

                if(strTemp.length() > 0){
                    strTemp = strTemp.replaceAll("", "");
                    StringBuilder sb1 = new StringBuilder(strTemp);
                    //공백 또는 다중 공백 삭제
                    if(sb1.toString().startsWith(" ")) {
                        String temp = sb1.toString();
                        // Only the leading run of spaces is removed; spaces inside the text and at
                        // its end stay.
                        sb1 = new StringBuilder(temp.replaceFirst("[ ]+", ""));
                    }

                    strTemp = sb1.toString();
                }

                String file_name = strTemp;

                if (strTemp.length() > 0)
                {
                    newFileName = file_name;
                }
            }else{
                // Type-1 documents keep their own base name and are saved with the .word
                // extension.
                fileExt = ".word";
            }

            int checkNum = 0;
            savePath = (autoSaveDir + newFileName) + fileExt;

            File f = new File(savePath);
            // A number is appended before the extension until the name is free, e.g. Memo.word,
            // then Memo1.word, then Memo2.word.
            while (f.exists()) {
                checkNum++;
                f = new File((autoSaveDir + newFileName) + checkNum + fileExt);
            }
            savePath = f.getPath();
        }
        else
        {
            isSaveAs = false;
            savePath = docSession.getFilePath();
        }

        // save
        save(savePath, isSaveAs, saveAsFilterType, isSaveToOffice);
    }

    /**
     * Returns without any update when no document session exists. Handled ids end with
     * updateStatus(id); unknown ids return from the default branch without it. File types 6 and 7
     * count as protected, which adds a lost-password warning on the local save paths.
     */
    @Override
    public void performAction(int id, Object extra)
    {
        DocumentSessionManager docSession = mWriteActivity.getDocumentSessionManager();
        if(docSession == null){
            return ;
        }

        boolean isProtected = docSession.getFileType() == 6 || docSession.getFileType() == 7;
        switch (id)
        {
            // These ids need no work here; the break still reaches updateStatus, so only the UI
            // status changes.
            case 9999001:
            case 9999002:
            case 9999005:
            case 9999006:
            case 9999008:
            case 9999009:
            case 9999010:
            case 9999011:
            case 9999012:
            case 9999013:
            case 9999019:
            case 9999021:
            case 9999022:
            case 9999026:
            case 9999027:
            case 9999031:
            case 9999032:
            case 9999033:
            case 9999034:
            case 9999036:
            case 9999037:
            case 9999038:
            case 9999039:
            case 9999040:
            case 9999041:
            case 9999042:
            case 9999043:
            case 9999044:
            case 9999045:
            case 9999046:
            case 9999047:
            case 9999048:
            case 9999049:
            case 9999050:
            case 9999051:
            case 9999052:
            case 9999053:
            case 9999054:
            {
                // No action here; only the UI status is updated.
            }
            break;

            case 9999003:
            case 9999057:
            {
                showFinderViewAction();
            }
            break;

            case 9999004:
            {
                if(SamsungUtils.isChinaTargetDevice()){
                    findDefinitionInBaidu();
                }else{
                    findDefinitionInWiki();
                }
            }
            break;

            case 9999007:
            {
                mWriteActivity.setFullScreenMode(true);
            }
            break;

            case 9999014:
            case 9999017:
            {
                // The current file type picks the native filter, and isSaveAs turns true when the
                // extension does not match that format, e.g. a type-2 file named notes.txt gets
                // filter 151 with isSaveAs true and goes to the chooser. Type 0 and unknown types
                // never set isSaveAs.
                int oldFilterType = docSession.getFileType();
                String ext = docSession.getFilename().substring(docSession.getFilename().lastIndexOf('.') + 1);
                boolean isSaveToOnline = (id == 9999017);
                int filterType = 0;
                boolean isSaveAs = false;

                switch(oldFilterType){
                    case 0:
                        filterType = 182;
                        break;
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                        filterType = 161;
                        isSaveAs = !ext.equalsIgnoreCase("");
                        break;
                    case 2:
                    case 6:
                        filterType = 151;
                        isSaveAs = !ext.equalsIgnoreCase("doc");
                        break;
                    case 26:
                    case 27:
                        filterType = 211;
                        isSaveAs = !ext.equalsIgnoreCase("word");
                        break;
                    default:
                        filterType = 0;
                        break;
                }

                // A Boolean true extra selects auto-save; the cast requires a non-null extra to be
                // a Boolean.
                if(extra != null && (boolean)extra){
                    startAutoSave(filterType,isSaveToOnline);
                    break;
                }else{
                    boolean canWrite = new XFile(docSession.getFilePath()).canWrite();

                    // Saves in place only for a non-cached, writable file that either needs no
                    // Save As dialog and matches its format, or is being saved online; && binds
                    // tighter than ||, so the online flag alone satisfies the last part.
                    if (!docSession.isCachedFile() && canWrite && (!docSession.shouldShowSaveAsDialog() && !isSaveAs || isSaveToOnline))
                    {
                        // Online saves ignore protection. A protected local save (9999014) first
                        // shows the lost-password message and saves only on OK.
                        if(!isProtected || isSaveToOnline){
                            save(docSession.getFilePath(), false, filterType, isSaveToOnline);
                            break;
                        } else if(id == 9999014){
                            final int exportfilterType = filterType;
                            final boolean tempIsSaveToOnline = isSaveToOnline;
                            AlertDialog alertDialog = new AlertDialog.Builder(mWriteActivity).create();
                            alertDialog.setMessage(mWriteActivity.getString(R.string.msg_lost_password));

                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mWriteActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    save(docSession.getFilePath(), false, exportfilterType, tempIsSaveToOnline);
                                }
                            });
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mWriteActivity.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
                            alertDialog.show();
                            break;
                        }
                    }

                    // Reached whenever the in-place conditions above fail, so the user picks a new
                    // location.
                    showSaveDirectoryChooser(isProtected,false);
                }
            }
            break;

            case 9999015:
            {
                showSaveDirectoryChooser(isProtected,false);
            }
            break;
            case 9999016:
            {
                showSaveDirectoryChooser(isProtected,true);
            }
            break;
            case 9999018:
            {
                show1driveSaveDialog(false);
            }
            break;
            case 9999020:
            {
                sendAction();
            }
            break;
            case 9999023:
            {
                showPreferenceActivity();
            }
            break;
            case 9999024:
            {
                MediaTypeUtils.isAvailable(mWriteActivity);
                mWriteActivity.hideSoftKeyboard();
                PrintUtils.startPrint(mWriteActivity, 2);
            }
            break;

            case 9999025:
            {
                showPropertiesActivity();
            }
            break;

            case 9999028:
            {
                showZoomDialogAction();
            }
            break;

            case 9999029:
            {
                tts();
            }
            break;

            case 9999035:
            {
                writeAttach();
            }
            break;

            case 9999056:
            {
                showReplaceViewAction();
            }
            break;

            case 9999059:
            {
                shareTextAction();
            }
            break;

            case 9999060:
            {
                shareShapeAction();
            }
            break;

            case 9999061:
            {
                shareChartAction();
            }
            break;

            case 9999064:
            {
                selectAll();
            }
            break;
            case 9999066:
            {
                goHelpPage();
            }
            break;
            case 9999067:
            {
                mWriteActivity.SetActivityHided(true);
                Intent aboutIntent = IntentUtils.createAboutIntent(mWriteActivity);
                aboutIntent.putExtra("title", R.string.tfwrite);
                IntentUtils.startActivitySafely(mWriteActivity, aboutIntent);
            }
            break;
            case 9999068:
            {
                mWriteActivity.hideSoftKeyboard();
                showKitkatPrintDialog();
            }
            break;

            case 9999069:
            {
                SamsungUtils.editAction(mWriteActivity);
            }
            break;

            // Resets the encoding file immediately, without a confirmation dialog, and reports
            // completion with a toast.
            case 9999070:
            {
                WriteMaintainEncodingUtils.initEncodingFile(mWriteActivity.getDocumentSessionManager().getDocumentSession());
                String msg = mWriteActivity.getString(R.string.encoding_initailize_complete);
                mWriteActivity.getWriteUIManager().showToastMessage(msg);
                }
            break;
            default:
            {
                return;
            }
        }
        // Reached by every handled id, including the no-op group and the early breaks inside the
        // save case.
        updateStatus(id);
    }

    /**
     * Turns a page list like "1-3, 5" into zero-based indices: spaces are stripped, each comma
     * part is a single page or an inclusive from-to range, values at or beyond totalPage are
     * dropped and duplicates removed. Example with totalPage 4: "1-3,5" gives 0, 1, 2 from the
     * range and 4 from the single page; 4 is dropped, leaving {0, 1, 2}. A part that is not a
     * number makes parseInt throw NumberFormatException to the caller.
     */
    public Integer[] checkPrintRanges(String pRange, int totalPage )
    {
        ArrayList<Integer> numberList = new ArrayList<Integer>();
        pRange = pRange.replaceAll(" ", "");

        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher( pRange );

        if( !matcher.matches() )
        {
            throw new NumberFormatException();
        }

        String[] _pRanges = pRange.split(",");
        for( int i = 0; i < _pRanges.length; i++ )
        {
            int startIdx = 0;
            int endIdx = 0;

            if( _pRanges[i].indexOf("-") != -1 )
            {
                startIdx = Integer.parseInt(_pRanges[i].substring(0, _pRanges[i].indexOf("-") )) - 1;
                endIdx = Integer.parseInt(_pRanges[i].substring(_pRanges[i].indexOf("-") + 1));

                // From is converted to zero-based while to stays one-based, so the loop covers
                // both ends; a reversed range such as "3-1" adds nothing.
                while( startIdx <= ( endIdx - 1 ) )
                {
                    numberList.add(startIdx ++);
                }
            }
            else
            {
                numberList.add( Integer.parseInt(_pRanges[i]) - 1);
            }
        }

        Collections.sort( numberList );

        // Removal at j is followed by j-- so the element that shifted into slot j is also checked.
        // Only the upper bound is tested, so a page of 0 keeps index -1.
        for( int j = 0; j < numberList.size(); j++ )
        {
            if( numberList.get(j) >= totalPage )
            {
                numberList.remove(j);
                j--;
            }
        }

        // The array comes from a HashSet, so its order follows set iteration, not the sort above.
        HashSet<Integer> hs = new HashSet<Integer>(numberList); // remove duplicated values
        Integer[] tempArr = new Integer[hs.size()];
        hs.toArray(tempArr);

        return tempArr;
    }

    /**
     * No-op for a null path. When the document is modified or the target differs from the current
     * file, onPreSave runs and the private save writes it, after an OK in a warning dialog for txt
     * targets. Otherwise nothing is written: the saved-to toast appears, a pending send fires
     * after 1000 ms, and notifySaveCompleted is sent when ProductUtils.isAmDrive returns true.
     */
    public void save(String pathName, boolean isSaveAs, final int filterType, final boolean isSaveToOnline)
    {

        if (pathName == null)
        {
            return;
        }
        final DocumentSessionManager docSession = mWriteActivity.getDocumentSessionManager();
        docSession.setSaveOnline(isSaveToOnline);
        final String filePath = docSession.getFilePath();

        if (docSession.isModified() || !filePath.equals(pathName))
        {
            mWriteActivity.onPreSave(pathName);
            boolean needWarning = false;
            // The extension test is case-sensitive, so "Notes.TXT" gets no warning.
            String extention = pathName.substring(pathName.lastIndexOf('.') + 1);
            if (extention.equals("txt"))
            {
                needWarning = true;
            }

            if (needWarning)
            {
                final String _pathName = pathName;
                final boolean _isSaveAs = isSaveAs;
                AlertDialog alertDialog = new AlertDialog.Builder(mWriteActivity).create();
                alertDialog.setTitle(mWriteActivity.getApplicationName());
                alertDialog.setMessage(mWriteActivity.getString(R.string.saving_text_file_warning));

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mWriteActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        save(_pathName, filterType);
                        // After an in-place text save, a non-UTF-8 encoding also triggers
                        // initEncodingFile; save-as skips this step.
                        if (!_isSaveAs)
                        {
                            String encoding = mWriteActivity.getEncoding();
                            if(encoding != null && !encoding.equals("UTF-8")){
                                WriteMaintainEncodingUtils.initEncodingFile(mWriteActivity.getDocumentSessionManager().getDocumentSession());
                            }
                        }
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mWriteActivity.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
                alertDialog.show();
            }
            else
            {
                save(pathName, filterType);
            }
        }
        else
        {
            mWriteActivity.getWriteUIManager().showToastMessage(String.format(mWriteActivity.getString(R.string.msg_saved_to), pathName));

            final ApplicationContext appContext = ApplicationContext.getContext(mWriteActivity);
            if (appContext.getBoolean("action.save.send"))
            {
                mWriteActivity.getHandler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        sendOriginalDocument();
                        appContext.putData("action.save.send", new ContextData(Boolean.valueOf(false)));
                    }
                }, 1000L);
            }

            if (ProductUtils.isAmDrive(mWriteActivity))
            {
                NetfficeConnect.notifySaveCompleted(mWriteActivity, pathName);
                return;
            }
        }
    }

    /**
     * Shares the document the activity was opened with, so the launching intent must carry a data
     * URI. A path inside "/provider_files/" is re-exposed through TFFileProvider with a read grant
     * so the receiving app can open it; any other URI is shared as is. Only the provider branch
     * catches and logs a failure to start the share.
     */
    @Override
    public void sendOriginalDocument()
    {
        Uri uri = mWriteActivity.getIntent().getData();
        String filename = mWriteActivity.getFileName();

        if(uri.getPath().contains("/provider_files/")){
            File privateFile = new File(uri.getPath());
            Uri shareFile = TFFileProvider.getUriForFile(mWriteActivity, MediaPathUtils.getFilesDirName(mWriteActivity), privateFile);
            Intent intent = IntentUtils.createShareIntent(mWriteActivity, shareFile, filename);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mWriteActivity.SetActivityHided(true);
            try{
                IntentUtils.startActivitySafely(mWriteActivity, intent);
            } catch (Exception e){
               Log.e("SEND",e.getMessage());
            }
        }else{
            Intent intent = IntentUtils.createShareIntent(mWriteActivity, uri, filename);
            mWriteActivity.SetActivityHided(true);
            IntentUtils.startActivitySafely(mWriteActivity, intent);
        }
    }

    public void setReserveSaveAsPdfRunnable(Runnable runnable)
    {
        mReserveSaveAsPdf = runnable;
    }

    /**
     * The document name and session are put in the ActionBundle under "document_name" and
     * "document_session" before doIt starts the print flow.
     */
    public void showKitkatPrintDialog()
    {
        PrintAction action = new WriteViewerActionManager$WriteKitkatPrintAction(this, mWriteActivity, 0);
        ActionBundle actionBundle = new ActionBundle();
        actionBundle.putValue("document_name", mWriteActivity.getDocumentSessionManager().getFilename());
        actionBundle.putValue("document_session", mWriteActivity.getDocumentSessionManager().getDocumentSession());
        action.doIt(actionBundle);
    }

    public void showPrintDialog()
    {
    }

    /**
     * Returns false for a null bundle or a missing key; a present value must be a Boolean or the
     * cast throws. setExtraExit writes the same key.
     */
    public static boolean getExtraExit(ActionBundle actionBundle)
    {
        if ((actionBundle != null) && (actionBundle.containsKey("write.action.save.exit")))
        {
            return ((Boolean) actionBundle.getValue("write.action.save.exit")).booleanValue();
        }

        return false;
    }

    /**
     * Same rule as getExtraExit, for the save-as key written by setExtraSaveAs.
     */
    public static boolean getExtraSaveAs(ActionBundle actionBundle)
    {
        if ((actionBundle != null) && (actionBundle.containsKey("write.action.save.saveas")))
        {
            return ((Boolean) actionBundle.getValue("write.action.save.saveas")).booleanValue();
        }

        return false;
    }

    /**
     * Maps a MIME type to a temp file suffix by testing substrings in order, so the first matching
     * test wins; null or an unmatched type falls back to ".word".
     */
    private String getSuffixFromMimeType(String mimeType)
    {
        if (mimeType == null)
            return ".word";

        if (mimeType.contains("openxmlformats-officedocument.wordprocessingml.document"))
            return "";
        else if (mimeType.contains("openxmlformats-officedocument.wordprocessingml.template"))
            return ".dotx";
        else if (mimeType.contains("text/plain"))
            return ".txt";
        else if (mimeType.contains(""))
            return "";
        else if (mimeType.contains("msword"))
            return ".doc";
        else if (mimeType.contains(""))
            return ".dot";
        else if (mimeType.contains("application/hword"))
            return ".word";


        return ".word";
    }

    /**
     * Picks one of two help URL resources by the default locale's language and opens it with
     * ACTION_VIEW, marking the activity as hidden first.
     */
    private void goHelpPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if(Locale.getDefault().getLanguage().equals("")){
            intent.setData(Uri.parse(mWriteActivity.getResources().getString(R.string.url_help_ko)));
        }else{
            intent.setData(Uri.parse(mWriteActivity.getResources().getString(R.string.url_help)));
        }
        mWriteActivity.SetActivityHided(true);
        mWriteActivity.startActivity(intent);
    }

    /**
     * Copies a content URI into a new temp file in the tmp folder of the storage path and returns
     * it. The name prefix is the whole URI with every '/' turned into '_', and the suffix comes
     * from getSuffixFromMimeType. On an IOException the stack trace is printed and the file is
     * returned as it stands, possibly partly written, or null if creation itself failed.
     */
    private File saveFileFromContentProvider(AbstractWriteActivity mActivity, Uri uri, String mimeType)
    {
        File dir = new File(mActivity.getFileStoragePath(), "tmp");
        dir.mkdir();

        String tmpFileName = uri.toString().replace('/', '_');
        String suffix = getSuffixFromMimeType(mimeType);
        File tmpFile = null;
        try
        {
            tmpFile = File.createTempFile(tmpFileName, suffix, dir);

            InputStream is = mActivity.getContentResolver().openInputStream(uri);
            OutputStream os = new FileOutputStream(tmpFile);

            byte[] buffer = new byte[8192];
            int length;

            // Copies in 8192-byte chunks until read returns 0 or less.
            while ((length = is.read(buffer)) > 0)
            {
                os.write(buffer, 0, length);
            }

            is.close();
            os.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return tmpFile;
    }

    /**
     * Selects the whole document natively, opens the text-selection context menu, and invalidates
     * the view so the new selection is redrawn.
     */
    private void selectAll()
    {
    	mNativeInterface.selectAll(mWriteActivity.getDocType(), mWriteActivity.getDocId());
        mWriteActivity.getWriteUIManager().getContextMenuHandler().showContextMenuOnTextSelection(
        		8, 
        		WriteEventHandler.SelectionState.NONE);
    	mWriteActivity.getWriteView().invalidate();
    }
    /**
     * Writes the device name into document info field 6, and also into field 0 when the document
     * is new or a template. The private save calls it right before each native save.
     */
    public void updateAuthorInfo()
    {
        if (mWriteActivity == null)
        {
            return;
        }
        String userName = DeviceUtils.getDeviceName(mWriteActivity);

        mNativeInterface.getDocInfo(mWriteActivity.getDocId(), 6);

        DocumentSessionManager docSession = mWriteActivity.getDocumentSessionManager();
        if (docSession != null && (docSession.isNewFile() || docSession.isTemplateFile())){
            mNativeInterface.setDocInfo(mWriteActivity.getDocId(), 0, userName);
        }
        mNativeInterface.setDocInfo(mWriteActivity.getDocId(), 6, userName);
    }
    /**
     * Does nothing when the activity has no status manager.
     */
    @Override
    public void updateStatus(int action)
    {
        IWriteStatusManager statusMgr = mWriteActivity.getWriteStatusManager();
        if (statusMgr != null)
        {
            statusMgr.updateUIStatus(action);
        }
    }
    /**
     * A modified document asks first: send with save clears "action.save.exit", sets
     * "action.save.send" and opens the save chooser through action 9999015, and save and
     * onActivityResult read that flag to schedule the share; send without save shares the stored
     * file; cancel does nothing. An unmodified document is shared directly.
     */
    private void sendAction()
    {

        DocumentSessionManager docSession = mWriteActivity.getDocumentSessionManager();

        if (docSession.isModified())
        {
            final AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(mWriteActivity);
            dlgBuilder.setTitle(R.string.share);
            dlgBuilder.setMessage(R.string.msg_ask_to_memo_save_before_send);
            dlgBuilder.setPositiveButton(R.string.sendwithsave, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    ApplicationContext appContext = ApplicationContext.getContext(mWriteActivity);
                    appContext.putData("action.save.exit", new ContextData(Boolean.valueOf(false)));
                    appContext.putData("action.save.send", new ContextData(Boolean.valueOf(true)));
                    performAction(9999015);
                }
            });
            dlgBuilder.setNeutralButton(R.string.sendwithoutsave, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    sendOriginalDocument();
                }
            });
            dlgBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                }
            });
            dlgBuilder.show();
        }
        else
        {
            sendOriginalDocument();
        }
    }
    /**
     * The bundle must not be null; getExtraExit reads the value back.
     */
    public static void setExtraExit(ActionBundle actionBundle, boolean exit)
    {
        actionBundle.putValue("write.action.save.exit", Boolean.valueOf(exit));
    }

    public static void setExtraSaveAs(ActionBundle actionBundle, boolean saveAsFlag)
    {
        actionBundle.putValue("write.action.save.saveas", Boolean.valueOf(saveAsFlag));
    }

    private void shareChartAction()
    {
    }

    /**
     *  Shares the selected shape as a PNG image.
     */
    private void shareShapeAction()
    {
        // Nothing is shared when the selected shape has no positive width or height.
        ShapeInfo shapeInfo = new ShapeInfo();
        mNativeInterface.getSelectedShapeInfo(mWriteActivity.getDocId(), shapeInfo);
        if (shapeInfo.mW <= 0 || shapeInfo.mH <= 0)
        {
            return;
        }

        // Caps the bitmap at 500000 pixels by scaling both sides by sqrt(limit / area), which
        // keeps the ratio; the variable named aspect holds that area. Example: a 1000 x 1000 shape
        // has area 1000000, the scale is about 0.707, and the bitmap becomes 707 x 707, about
        // 499849 pixels.
        final int MAX_IMAGE_SIZE = 500000;
        float max = shapeInfo.mW + shapeInfo.mExtentW;
        float may = shapeInfo.mH + shapeInfo.mExtentH;

        float aspect = max * may;
        if (aspect > MAX_IMAGE_SIZE)
        {
            float scale = (float) Math.sqrt(MAX_IMAGE_SIZE / aspect);
            if (max > 0 && may > 0)
            {
                max *= scale;
                may *= scale;
            }
        }
        Bitmap bmp = Bitmap.createBitmap((int) (max), (int) (may), Bitmap.Config.ARGB_8888);
        boolean result = mNativeInterface.drawShape(mWriteActivity.getDocId(), bmp, shapeInfo.mId, max, may);

        if (result)
        {
            try
            {
                // With the feature flag active the PNG goes to the provider files folder and is
                // shared through TFFileProvider with a read grant; otherwise it goes to the
                // session's transient folder and is shared as a file URI. Either way the name is
                // the current time in milliseconds plus ".png", and the quality argument 0 is
                // ignored because PNG is lossless.
                if(FeatureFlags.isActive()) {

                    String cacheDir = StorageFileUtils.getProviderFilesDirPath(mWriteActivity);
                    String filename = System.currentTimeMillis() + ".png";
                    File pngFile = new File(cacheDir, filename);
                    if (!pngFile.exists()) {
                        StorageFileUtils.ensureDirectory(cacheDir);
                        pngFile.createNewFile();
                    }
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(pngFile));

                    bmp.compress(Bitmap.CompressFormat.PNG, 0, bos);
                    bos.close();

                    Uri uri = TFFileProvider.getUriForFile(mWriteActivity, MediaPathUtils.getFilesDirName(mWriteActivity), pngFile);
                    Intent shareIntent = IntentUtils.createShareChooserIntent(mWriteActivity, "image/png", null, uri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        IntentUtils.startActivitySafely(mWriteActivity, shareIntent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else {
                    String cacheDir = mWriteActivity.getDocumentSessionManager().getDocumentSession().getTransientPath() + "/";
                    String filename = System.currentTimeMillis() + ".png";
                    File pngFile = new File(cacheDir, filename);
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(pngFile));

                    bmp.compress(Bitmap.CompressFormat.PNG, 0, bos);
                    bos.close();

                    Uri uri = Uri.fromFile(pngFile);
                    Intent shareIntent = IntentUtils.createShareIntent(mWriteActivity, uri, filename);
                    IntentUtils.startActivitySafely(mWriteActivity, shareIntent);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // The bitmap is recycled whether or not drawing or sharing succeeded.
        bmp.recycle();
    }
    private void shareTextAction()
    {
        String selectedText = mNativeInterface.getSelectedText(mWriteActivity.getDocId());
        Intent sendIntent = IntentUtils.createShareChooserIntent(mWriteActivity, "text/plain", selectedText, null);
        IntentUtils.startActivitySafely(mWriteActivity, sendIntent);
    }

    /**
     * Toggles the find bar: the replace row is hidden, and the bar becomes visible if it was
     * hidden or showing replace, and is hidden when plain find was already open. In SDK read-only
     * mode without the full-screen startup flag, the full-screen helper is made visible as well.
     */
    private void showFinderViewAction()
    {
        FinderView finderView = mWriteActivity.getWriteUIManager().getFinderView();

        boolean replaceOpened = finderView.isReplaceVisible();
        finderView.setReplaceShown(false);

        int visibility = finderView.getVisibility();

        boolean visible = ((visibility != View.VISIBLE) || replaceOpened);
        finderView.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (mWriteActivity.isSDKMode()) {
            AbstractWriteActivity AW = mWriteActivity;
            if (AW.getActionController().isReadOnlyMode() && !AW.fullScreener.keepOnStartup) {
                AW.fullScreener.setVisible(true);
            }
        }
    }
    /**
     * Asks for confirmation, showing the current encoding in a fixed Korean message, before
     * resetting the encoding file; cancel and dismiss do nothing.
     */
    private void showInitEncodingDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.mWriteActivity);
        alertDialog.setTitle(mWriteActivity.getString(R.string.encoding_initailize));
        String encoding = "현재 인코딩 타입 : " + this.mWriteActivity.getEncoding();
        alertDialog.setMessage("정말 초기화 하시겠습니까? \n"+encoding);
        alertDialog.setPositiveButton(mWriteActivity.getString(R.string.yes), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                WriteMaintainEncodingUtils.initEncodingFile(mWriteActivity.getDocumentSessionManager().getDocumentSession());
                String msg = mWriteActivity.getString(R.string.encoding_initailize_complete);
                mWriteActivity.getWriteUIManager().showToastMessage(msg);
            }

        });

        alertDialog.setNegativeButton(mWriteActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                //nothing to do
            }
        });

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(final DialogInterface dialog) {
            }
        });

        alertDialog.show();
    }

    /**
     * Request code 9999030 makes onActivityResult reload the preferences when the screen returns.
     */
    private void showPreferenceActivity()
    {
        mWriteActivity.SetActivityHided(true);
        IntentUtils.startActivityForResultSafely(mWriteActivity, mPreferenceIntent, 9999030);
    }
    /**
     * The properties screen gets a file URI built from the content path of the launching intent,
     * or from the session's "rawFilePath" attribute when that path is null.
     */
    private void showPropertiesActivity()
    {
        mWriteActivity.SetActivityHided(true);
        String filePath = IntentUtils.getContentPath(mWriteActivity.getContentResolver(), mWriteActivity.getIntent());
        if(filePath == null){
            filePath = (String)mWriteActivity.getDocumentSessionManager().getDocumentSession().getAttribute("rawFilePath");
        }
        Uri uri = Uri.fromFile((new java.io.File(filePath)));
        Intent intent = IntentUtils.createFilePropertiesIntent(uri, mWriteActivity.getFileName(),mWriteActivity );
        mWriteActivity.startActivity(intent);
    }
    /**
     * Mirror of showFinderViewAction: the replace state is read before the row is forced on, so
     * the bar hides only when it was already showing replace; from hidden or from plain find it
     * opens with replace. The variable findOpened holds that replace state.
     */
    private void showReplaceViewAction()
    {
        FinderView finderView = mWriteActivity.getWriteUIManager().getFinderView();

        boolean findOpened = finderView.isReplaceVisible();

        finderView.setReplaceShown(true);

        int visibility = finderView.getVisibility();

        boolean visible = visibility != View.VISIBLE || !findOpened;

        finderView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    /**
     * Lists fit to width followed by one entry per zoom preset. The array is sized from
     * write_zoom_values plus one, but slots 1 to 5 are filled from fixed strings, so fewer than
     * five presets throw ArrayIndexOutOfBoundsException and more leave null labels.
     */
    private void showZoomDialogAction()
    {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(mWriteActivity);
        dlgBuilder.setTitle(R.string.zoom);

        String[] items = new String[mWriteActivity.getResources().getIntArray(R.array.write_zoom_values).length + 1];
        items[0] = mWriteActivity.getString(R.string.write_fit_to_screen_width);
        items[1] = mWriteActivity.getResources().getString(R.string.scale25);
        items[2] = mWriteActivity.getResources().getString(R.string.scale50);
        items[3] = mWriteActivity.getResources().getString(R.string.scale75);
        items[4] = mWriteActivity.getResources().getString(R.string.scale100);
        items[5] = mWriteActivity.getResources().getString(R.string.scale200);

        dlgBuilder.setItems(items, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                if (which == 0)
                {
                    changeZoom(-1.0f); // fit to width
                    mWriteActivity.setFittedZoomStatus(true);
                }
                else
                {
                    int[] values = mWriteActivity.getResources().getIntArray(R.array.write_zoom_values);
                    // The list position minus one indexes the presets, each a percentage, so a
                    // preset of 50 becomes a scale of 0.5f.
                    float ratio = values[which - 1] / 100.0f;
                    changeZoom(ratio);
                    mWriteActivity.setFittedZoomStatus(false);
                }
                dialog.dismiss();
            }
        });

        AlertDialog dialog = dlgBuilder.create();
        // Uses the action bar item background as the list selector and keeps the dialog
        // full-screen.
        dialog.getListView().setSelector(mWriteActivity.getResources().getDrawable(R.drawable.actionbar_item_bg));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.show();
    }
    private void startPrint(Intent data)
    {
    }
    /**
     * The native save writes to the activity's temp save path with the given filter; pathName
     * matters here only for the copy shortcut. An unmodified document whose extension matches the
     * target is copied to pathName with StorageFileUtils.copyFile and reported through
     * onFilterEnded, skipping the native save.
     */
    private void save(final String pathName, final int filterType)
    {
        final AsyncTask<Void, Void, Void> save = new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                mNativeInterface.save(mWriteActivity.getDocType(), mWriteActivity.getDocId(), mWriteActivity.getTempSaveFilePath(), filterType);
                return null;
            }
            @Override
            protected void onPostExecute(Void result)
            {
                // Do Nothing.
            }
        };

        DocumentSessionManager docSession = mWriteActivity.getDocumentSessionManager();
        String OXstrName = docSession.getFilePath();
        // Extensions are compared case-sensitively, so doc and DOC differ and force a native save.
        String pathName_ext = OXstrName.substring(OXstrName.lastIndexOf('.') + 1);
        String saveName_ext = pathName.substring(pathName.lastIndexOf('.') + 1);

        if (!docSession.isModified() && pathName_ext.equals(saveName_ext))
        {
            // Unmodified document with the same extension: copy the file instead of saving it again.
            try
            {
                StorageFileUtils.copyFile(new File(OXstrName), new File(pathName));
                mWriteActivity.onFilterEnded(1, mWriteActivity.getDocId(), mWriteActivity.getDocType(), 9);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // Author info is written into the document before the background save starts.
            updateAuthorInfo();
            save.execute((Void[]) null);
        }


        // A pending "local_contenturi_realpath" extra is moved into the session and then removed
        // from the intent, so only one save applies it.
        String realPath = mWriteActivity.getIntent().getStringExtra("local_contenturi_realpath");
        if (realPath != null)
        {
            docSession.setCachedFileRealpath(realPath);
            mWriteActivity.getIntent().removeExtra("local_contenturi_realpath");
        }
    }
    /**
     * Exports all pages to PDF at the activity's temp save path. While the document is filtering
     * or laying out, a progress dialog is shown and the export is stored in mReserveSaveAsPdf
     * instead of run. Result 11 shows the cannot-create toast, and 10 sends notifySaveCompleted
     * when ProductUtils.isAmDrive returns true.
     */
    public void savsAsPDF(final String pathName, final int startPage, final int endPage)
    {
        if (pathName == null)
        {
            return;
        }
        mWriteActivity.onPreSave(pathName);
        if(mWriteActivity.isFiltering() || mWriteActivity.isLayouting()){
            String msg = mWriteActivity.getResources().getString(R.string.write_preparing_to_save);

            mWriteActivity.getWriteUIManager().handleProgressDlg(170, -1, msg , false);

            mReserveSaveAsPdf = new Runnable(){
                public void run()
                {
                    // Because it runs later, it first checks the session, the finishing state and
                    // the destroy flag, and returns silently if the activity is no longer usable.
                    if (mWriteActivity.getDocumentSessionManager() == null || mWriteActivity.isFinishing() || mWriteActivity.getDestroyChecker().isActivityDestroyed())
                    {
                        return;
                    }

                    int val = mNativeInterface.saveAsPDF(mWriteActivity.getDocType(), mWriteActivity.getDocId(), mWriteActivity.getTempSaveFilePath(), 0, mWriteActivity.getTotalPageCount(), true);
                    if (val == 11)
                    {
                        String msg = mWriteActivity.getResources().getString(R.string.write_cannot_create_pdf);
                        // Duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(mWriteActivity, msg, 0).show();
                    }
                    else if (val == 10 &&
                            ProductUtils.isAmDrive(mWriteActivity))
                    {
                        NetfficeConnect.notifySaveCompleted(mWriteActivity, pathName);
                    }
                }
            };
        }
        else
        {
            int val = mNativeInterface.saveAsPDF(mWriteActivity.getDocType(), mWriteActivity.getDocId(), mWriteActivity.getTempSaveFilePath(), 0, mWriteActivity.getTotalPageCount(), true);
            if (val == 11)
            {
                String msg = mWriteActivity.getResources().getString(R.string.write_cannot_create_pdf);
                Toast.makeText(mWriteActivity, msg, 0).show();
            }
            else if (val == 10 &&
                    ProductUtils.isAmDrive(mWriteActivity))
            {
                NetfficeConnect.notifySaveCompleted(mWriteActivity, pathName);
            }
        }

    }
    /**
     * Launches a NetfficeConnect save-as screen for a PDF or for a choice of document formats,
     * with the result arriving as request 9999018. It returns without launching when the document
     * has no path, no directory part, or no name before an extension.
     */
    private void show1driveSaveDialog(boolean isPdf){
        DocumentSessionManager docSession = mWriteActivity.getDocumentSessionManager();

        String filePath = docSession.getFilePath();
        if(filePath == null || filePath.isEmpty())
            return;
        File file = new File(filePath);
        String fileName = file.getName();
        // The directory is the path up to the slash before the name, e.g. "/sdcard/Docs/Memo.doc"
        // gives "/sdcard/Docs" and a base name of "Memo".
        String directory = filePath.substring(0, filePath.lastIndexOf(fileName)-1);

        if(fileName == null || fileName.isEmpty() || directory == null || directory.isEmpty())
            return;

        String newFileName = "";
        // lastIndexOf('.') must be above 0, so a name that is only an extension, such as ".doc",
        // is rejected too.
        if(fileName.lastIndexOf('.')>0){
            newFileName = fileName.substring(0,fileName.lastIndexOf('.'));
        } else {
            return;
        }
        String[] extension;
        int filterType;
        if(isPdf){
            extension = new String[]{"pdf"};
            filterType = 0;
        } else {
            extension = new String[]{"doc","","txt"};
            filterType = 1;
            if(mWriteActivity.getPackageName().endsWith("")){
                extension = new String[]{"word","doc","","txt"};
                filterType = 2;
            }
        }

        // Default-save-path and board documents pass a null directory to the save-as intent.
        if(docSession.shouldUseDefaultSavePath()||docSession.isBoardFile()){
            directory = null;
        }

        Intent intent = null;

        String packageId;
        // The running package is matched against a fixed set of package names to set
        // NetfficeConnect.packageId; any other package leaves that static field as it was.
        if(mWriteActivity.getPackageName().equals("com.sysafen.tfoffice")){
            packageId = "com.sysafen.drive";
            NetfficeConnect.packageId = packageId;
        }else if(mWriteActivity.getPackageName().equals("com.sysafen.tfoffice.playsw")){
            packageId = "kr.playsw.drive";
            NetfficeConnect.packageId = packageId;
        }else if(mWriteActivity.getPackageName().equals("com.fenvidor.android.fibercorp")){
            packageId = "ar.com.fibercorp.storagedrivebox";
            NetfficeConnect.packageId = packageId;
        }else if(mWriteActivity.getPackageName().equals("com.fenvidor.android.editor.ir")){
            packageId = "ir.lordedor.drive";
            NetfficeConnect.packageId = packageId;
        }

        // Several extensions use the overload that also takes the filter type; a single extension
        // uses the plain one.
        if(extension.length>1){
            intent = NetfficeConnect.createSaveAsIntent(newFileName, filterType, directory,extension);
        } else if(extension.length == 1){
            intent = NetfficeConnect.createSaveAsIntent(newFileName, extension[0],directory);
        }


        mWriteActivity.startActivityForResult(intent,9999018);
    }

    /**
     * Opens the save-as chooser with request 9999016 for PDF or 9999015 otherwise, so
     * onActivityResult then calls savsAsPDF or save. Default-save-path and board documents start
     * in the documents folder under their current name.
     */
    public void showSaveDirectoryChooser(final boolean isProtected, final boolean isPDF)
    {
        mWriteActivity.SetActivityHided(true);
        DocumentSessionManager docSession = mWriteActivity.getDocumentSessionManager();

        String oldPath = docSession.getFilePath();
        int fileType = docSession.getFileType();
        int actionId;
        int filterType;
        Intent saveDlgIntent;
        if (isPDF)
        {
            actionId = 9999016;
        } else {
            actionId = 9999015;
        }
        if(docSession.shouldUseDefaultSavePath()||docSession.isBoardFile()){
            oldPath = (StorageFileUtils.getRootPath() + StorageFileUtils.getDocumentsDirName() + "/") + docSession.getFilename();
        }

        if (isPDF)
        {
            saveDlgIntent = IntentUtils.createSaveAsIntentFull(oldPath, "pdf", mWriteActivity, 2, -1, docSession.getFilename());
        }
        else{

            // The file type picks the preselected filter: types 2 and 6 give 151, 3 and 7 give
            // 161, 0 gives 182, 26 gives 211, and any other type falls back to 161.
            switch(fileType){
                case 2:
                case 6:
                    filterType = 151;
                    break;
                case 3:
                case 7:
                    filterType = 161;
                    break;
                case 0:
                    filterType = 182;
                    break;
                case 26:
                    filterType = 211;
                    break;
                default:
                    filterType = 161;
                    break;
            }
            if(mWriteActivity.getPackageName().endsWith("")){
                SaveAsRadioItem[] saveAsRadioItems = {
                        new SaveAsRadioItem(211, R.string.write_filter_type_word, ".word"),
                        new SaveAsRadioItem(151, R.string.write_filter_type_doc, ".doc"),
                        new SaveAsRadioItem(161, R.string.write_filter_type_docx, ""),
                        new SaveAsRadioItem(182, R.string.write_filter_type_txt, ".txt")};
                saveDlgIntent = IntentUtils.createSaveAsIntent(mWriteActivity, oldPath, filterType, saveAsRadioItems, 2);
            }else{
                SaveAsRadioItem[] saveAsRadioItems = {
                        new SaveAsRadioItem(151, R.string.write_filter_type_doc, ".doc"),
                        new SaveAsRadioItem(161, R.string.write_filter_type_docx, ""),
                        new SaveAsRadioItem(182, R.string.write_filter_type_txt, ".txt")};
                saveDlgIntent = IntentUtils.createSaveAsIntent(mWriteActivity, oldPath, filterType, saveAsRadioItems, 2);
            }
        }

        // EXTRA FIELDS THAT ALWAYS NEED.
        saveDlgIntent.putExtra("write.action.save.saveas", true);
        // Both flags are set to true for every chooser launch, whichever branch built the intent.
        saveDlgIntent.putExtra("write.action.save.exit", true);

        // Protected documents show the lost-password message and launch the chooser only on OK;
        // otherwise the keyboard is hidden and it launches directly.
        if (isProtected)
        {
            AlertDialog alertDialog = new AlertDialog.Builder(mWriteActivity).create();
            alertDialog.setMessage(mWriteActivity.getString(R.string.msg_lost_password));

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mWriteActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    IntentUtils.startActivityForResultSafely(mWriteActivity, saveDlgIntent, actionId);
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mWriteActivity.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
            alertDialog.show();
        }
        else
        {
            mWriteActivity.hideSoftKeyboard();
            IntentUtils.startActivityForResultSafely(mWriteActivity, saveDlgIntent, actionId);
        }
    }

    public void tts()
    {
        mTtsHelper.speak();
    }

    /**
     * Returns the launching intent to the caller as RESULT_OK and finishes the activity.
     */
    private void writeAttach()
    {
        Activity activity = mWriteActivity;

        activity.setResult(Activity.RESULT_OK, mWriteActivity.getIntent());
        activity.finish();
    }

    /**
     * The lookup runs in the Runnable handed to ConnectionPromptUtils.showWlanPrompt; selections
     * longer than 200 characters show a toast and open nothing.
     */
    private void findDefinitionInBaidu(){
        ConnectionPromptUtils.showWlanPrompt(mWriteActivity, new Runnable(){
            public void run()
            {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                String selectedText = mNativeInterface.getSelectedText(mWriteActivity.getDocId());
                if(selectedText != null && selectedText.length() > 200){
                    String msg = mWriteActivity.getString(R.string.msg_dictionary_too_many_selection);
                    mWriteActivity.getWriteUIManager().showToastMessage(msg);
                    return;
                }
                intent.setData(Uri.parse("" + selectedText));
                mWriteActivity.SetActivityHided(true);
                mWriteActivity.startActivity(intent);

            }
        });
    }

    /**
     * Opens a wiktionary page for the UI locale's language and the selected text; the same
     * 200-character limit applies.
     */
    private void findDefinitionInWiki(){
        final Intent intent = new Intent(Intent.ACTION_VIEW);

        Locale currentLocale = mWriteActivity.getResources().getConfiguration().locale;
        String language = currentLocale.getLanguage();
        String selectedText = mNativeInterface.getSelectedText(mWriteActivity.getDocId());
        if(selectedText != null && selectedText.length() > 200){
            String msg = mWriteActivity.getString(R.string.msg_dictionary_too_many_selection);
            mWriteActivity.getWriteUIManager().showToastMessage(msg);
            return;
        }
        intent.setData(Uri.parse("http://" + language + ".wiktionary.org/wiki/" + selectedText));
        mWriteActivity.SetActivityHided(true);
        mWriteActivity.startActivity(intent);
    }
    /**
     * Shows the in-app dictionary popup next to the current selection. It returns when the range
     * is invalid or empty, or when the trimmed text is blank. The lookup language comes from the
     * "write_pref_key_dictionary_language" preference, defaulting to ENGLISH; a stored name that
     * is not a Languages constant makes valueOf throw.
     */
    private void findDefinition()
    {
        AbstractWriteActivity activity = mWriteActivity;
        WriteInterface writeInterface = mNativeInterface;
        final int docId = activity.getDocId();

        // Get selection range.
        Range range = new Range();
        writeInterface.getRange(docId, range);

        if (!range.mValid || range.mStart == range.mEnd)
        {
            return;
        }

        final String defaultString = writeInterface.getText(activity.getDocId(), range.mStart, range.mEnd - range.mStart);

        String seletedString = (defaultString == null) ? "" : defaultString.trim();

        if (seletedString.length() > 0)
        {
            DictionaryPopup dictionaryPopup = new DictionaryPopup(activity);

            dictionaryPopup.dictionaryTask = new WiktionaryLookupTask(dictionaryPopup, dictionaryPopup, IDicContentHelper.Languages.valueOf(PreferenceManager.getDefaultSharedPreferences(activity
                .getApplicationContext()).getString("write_pref_key_dictionary_language", IDicContentHelper.Languages.ENGLISH.toString())), seletedString);

            // Popup Position.
            Bounds startBounds = new Bounds();
            Bounds endBounds = new Bounds();


            // Both the start and end caret positions must map to the screen, otherwise no popup
            // appears.
            boolean r1 = writeInterface.modelToScreen(docId, true, startBounds);
            boolean r2 = writeInterface.modelToScreen(docId, false, endBounds);

            boolean ret = r1 && r2;

            if (ret)
            {
                View targetView = activity.getWriteView();
                int[] screenPosition = new int[2];
                int x = 0;
                int y = 0;
                targetView.getLocationOnScreen(screenPosition);

                int popupWidth = (int) PopupResources.getDictionaryWidth();
                int popupHeight = (int) PopupResources.getDictionaryHeight();

                int scrollWidth = targetView.getMeasuredWidth();
                int scrollHeight = targetView.getMeasuredHeight();
                int lineSelHeight = 0;
                int pos[] = new int[2];
                int selWidth = 0;

                int selLeft = 0, maxWidth = 0, selTop = 0;

                // When the selection spans lines (start and end tops differ), its right edge comes
                // from the content width of the first line; on one line the end caret's left edge
                // is used. Both are clipped to the view width.
                if(startBounds.getTop() != endBounds.getTop()){
                    int lineWidth = Math.round(UnitConverter.fromTwips(writeInterface.getLineContentWidth(docId, range.mStart)));
                    selLeft = Math.max(0, startBounds.getLeft()+screenPosition[0]);
                    maxWidth = Math.min(lineWidth + selLeft, scrollWidth);

                } else {
                    selLeft = Math.max(0, startBounds.getLeft()+screenPosition[0]);
                    maxWidth = Math.min(endBounds.getLeft()+screenPosition[0], scrollWidth);
                }

                selWidth = maxWidth - selLeft;

                // Narrow selections with room on either side put the popup beside the text; e.g.
                // view width 1080, popup width 400 and a selection from 100 to 300 give width 200,
                // and since 1080 - 300 = 780 ≥ 400 the popup starts at x 300, just right of the
                // selection.
                if (selWidth <= popupWidth && (selLeft <= popupWidth || scrollWidth - maxWidth <= popupWidth)) {
                    // Short selection: place the popup beside it.
                    selTop = screenPosition[1] + startBounds.getTop();

                    if (scrollWidth - maxWidth >= popupWidth) {
                        pos[0] = maxWidth;
                    } else if (selLeft >= popupWidth) {
                        pos[0] = selLeft - popupWidth;
                    } else {
                        pos[0] = scrollWidth - popupWidth;
                        pos[1] = (scrollHeight - popupHeight) / 2;
                    }

                    // Vertically the popup aligns with the selection top when it fits below that
                    // point, otherwise ends at the selection's bottom edge above it, and falls
                    // back to centring in the view.
                    if (scrollHeight - selTop >= popupHeight) {
                        pos[1] = screenPosition[1] + startBounds.getTop();
                    } else if (selTop >= popupHeight) {
                        pos[1] = (screenPosition[1] + startBounds.getTop() - popupHeight) + startBounds.getHeight();
                    } else {
                        pos[1] = (scrollHeight - popupHeight) / 2;
                    }
                } else {
                    // Wide selection: center the popup below or above it.
                    pos[0] = (selWidth - popupWidth) / 2 + selLeft;

                    // Wide selections centre the popup horizontally on the selection and place it
                    // below the start line or above it; only when neither fits does it fall back
                    // to the side placement used for narrow selections.
                    selTop = screenPosition[1] + startBounds.getTop();
                    lineSelHeight = startBounds.getHeight() + (scrollHeight - selTop);

                    if (lineSelHeight >= popupHeight) {
                        pos[1] = screenPosition[1] + startBounds.getBottom();
                    } else if (selTop >= popupHeight) {
                        pos[1] = selTop - popupHeight;
                    } else {
                        if (scrollWidth - maxWidth >= popupWidth) {
                            pos[0] = maxWidth;
                        } else if (selLeft >= popupWidth) {
                            pos[0] = selLeft - popupWidth;
                        } else {
                            pos[0] = scrollWidth-popupWidth;
                        }
                        if (startBounds.getHeight() + lineSelHeight >= popupHeight) {
                            pos[1] = screenPosition[1] + startBounds.getTop();
                        } else if (startBounds.getHeight() + selTop >= popupHeight) {
                            pos[1] = screenPosition[1] + startBounds.getBottom();
                        } else {
                            pos[1] = (scrollHeight - popupHeight) / 2;
                        }
                    }
                }

                x = pos[0];
                y = pos[1];

                // The lookup task starts before the popup is shown at the computed screen
                // position.
                dictionaryPopup.dictionaryTask.execute(new String[0]);
                dictionaryPopup.popup.showAtLocation(targetView, 0, x, y);
            }
        }
    }
}
