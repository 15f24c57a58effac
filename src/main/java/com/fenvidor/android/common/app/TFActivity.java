/*
 * Base activity for opening, viewing and closing one document. initialize, called from onCreate,
 * checks the launch URI and storage space, inflates the layout and sets up helpers. onPostCreate
 * registers the media-unmount receiver, builds the idle-dimming task and lets the subclass build
 * its views. onResume starts a DocumentLoaderThread once the open and save steps both report
 * ready. finish puts a save prompt in front of closing a modified document. onNewIntent reopens by
 * scheduling an alarm and ending the process, and onDestroy ends the process once the static
 * instance count drops to zero. The class also shows toasts requested from any thread and reads
 * text aloud when the volume key is held.
 */
package com.fenvidor.android.common.app;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.base.DebugLog;
import com.tf.base.FeatureFlags;
import com.tf.base.measure.TimeChecker;
import com.tf.base.measure.TimeMeasure;
import com.tf.common.api.ApiStatus;
import com.tf.common.api.ApiTask;
import com.tf.common.api.CommonApi;
import com.tf.common.framework.commonaction.DocumentSaveAction;
import com.tf.common.framework.commonaction.OpenActionHelper;
import com.tf.common.framework.context.ApplicationContext;
import com.tf.common.framework.context.ContextData;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.UserContext;
import com.tf.common.framework.documentloader.DocumentImportResult;
import com.tf.common.framework.documentloader.DocumentLoadSource;
import com.tf.common.framework.documentloader.ImportResultListener;
import com.tf.common.manager.DocumentManagers;
import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.dialog.SaveAsRadioItem;
import com.fenvidor.android.common.helper.AbstractActivityHelper;
import com.fenvidor.android.common.helper.HelperProvider;
import com.fenvidor.android.common.helper.SBeamModeObserver;
import com.fenvidor.android.common.helper.SBeamUrisCallback;
import com.fenvidor.android.common.helper.SbeamHelper;
import com.fenvidor.android.common.nfc.DocumentBeamSource;
import com.fenvidor.android.common.tester.performance.PerformanceDocumentListener;
import com.fenvidor.android.common.util.CustomToast;
import com.fenvidor.android.common.util.DeviceModelChecker;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.common.util.PerformanceTracker;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.common.widget.DimmedTimeOutView;
import com.fenvidor.android.common.widget.IActionbarManager;
import com.fenvidor.android.common.widget.popup.PopupResources;
import com.fenvidor.android.sdk.TFSDKConfig;
import com.fenvidor.android.spopup.SpopupActionPerformer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import juvppx.swing.undo.UndoManager;

public abstract class TFActivity
  extends ActionFrameWorkActivity
  implements CommonApi, ThumbnailProvider, SBeamUrisCallback
{
  /**
   * Shared by all instances. initialize adds one each time it runs. A message posted from a
   * finishing onDestroy takes one away and exits the process once the count is zero or below.
   */
  private static int instanceCount;
  private ApiStatus apiStatus;
  /**
   * Built in onPostCreate. It dims or hides the views in timeOutViews unless one of them has
   * focus, in which case it restores them and reposts itself.
   */
  Runnable idleTimerTask;
  public View containerView;
  public KeyEventHandler keyHandler;
  /**
   * Orientation at the last configuration. It is set in initialize and updated at the end of
   * onConfigurationChanged, so isOrientationChanged compares against the previous value.
   */
  public int orientation;
  public Uri originalUri;
  /**
   * Assigned late in initialize, after the storage checks. finishWithOpenError and
   * showOutOfMemoryDialog rely on initialize having reached that point.
   */
  public LogSink tracker;
  /**
   * Snapshot taken in onPostCreate. Its locale is put back whenever a configuration change alters
   * the locale.
   */
  private Configuration lastConfiguration;
  private CustomToast toast;
  private TextToSpeech tts;
  private AlertDialog exitDialog;
  private MediaUnmountReceiver mediaReceiver;
  /**
   * Intent passed in the launch extras. onPostCreate forwards it to startActivity 500 ms after
   * creation.
   */
  private Intent launchIntent;
  /**
   * Set by onNewIntent when the current document is modified. Dialog 69905 runs it directly for
   * "No" and places it in a save-callback bundle for "Yes".
   */
  private Runnable relaunchAction;
  /**
   * True while speech started by speak is running. The back key, a second speak call and the
   * volume-up hold read it to stop speech.
   */
  protected boolean speaking = false;
  private boolean deleteOnClose = false;
  ArrayList<View> timeOutViews = new ArrayList<>();
  private DocumentContext documentContext = null;
  private boolean ttsReady = false;
  /**
   * Set when a volume-up hold triggers speech handling. The action then fires once per hold, and
   * the matching key-up is swallowed.
   */
  private boolean volumeKeyHeld = false;
  private boolean loaded = false;
  /**
   * Uptime of the first volume-up press; the hold length is measured from it.
   */
  private long lastKeyDownTime = 0L;
  /**
   * openState and saveState start at 0 and become 2 when their step is ready, either from
   * onActivityResult or at the first onResume. Loading begins only when both are 2.
   */
  protected int openState = 0;
  private int relaunchState = 0;
  private int saveState = 0;
  private int pendingState = -1;
  /**
   * Set when an error message or an out-of-memory dialog is shown. onPostCreate and onResume then
   * stop early, and onConfigurationChanged skips the locale restore.
   */
  protected boolean showingError = false;
  private boolean firstCreate = true;
  private boolean resumed = false;
  private final Object lock = new Object();
  private Boolean sbeamEnabled = null;
  AbstractActivityHelper lifecycleHelper = null;
  protected SbeamHelper sbeamHelper = null;
  protected SBeamModeObserver sbeamListener = null;
  private View focusView = null;
  /**
   * Keeps registerReceiver and unregisterReceiver for the media receiver paired across
   * onPostCreate and onStop.
   */
  private boolean receiverRegistered = false;
  /**
   * Registered in onResume when non-null. onPause unregisters it only while receiverActive is
   * true.
   */
  private BroadcastReceiver autoSaveReceiver = null;
  private boolean receiverActive = false;
  /**
   * Base time for the idle alarms: each provider's alarm fires 10 s after it.
   */
  private long lastInteractTime = 0L;
  /**
   * Number of alarm relaunches scheduled by onNewIntent while finishing; past 2 the process exits
   * instead.
   */
  private int redirectCount = 0;
  private Object idleLock = new Object();
  private boolean dirty = false;

  public static ArrayList<View> getTimeOutViews(TFActivity activity)
  {
    return activity.timeOutViews;
  }

  public static Intent getLaunchIntent(TFActivity activity)
  {
    return activity.launchIntent;
  }

  /**
   * Subclasses supply the load source. DocumentLoaderThread hands whatever this returns to the
   * importer.
   */
  @Override
  public DocumentLoadSource getDocumentLoader()
  {
    return null;
  }

  /**
   * The lifecycle helper sees every result first. Request 4098 marks the open step ready, and
   * 4097, 4101 and 4128 finish. 4099 marks the save step ready on RESULT_OK (-1) and finishes
   * otherwise. 4112 finishes only for result 4113, and 4100 restarts on RESULT_OK. Other codes go
   * to the superclass; 4115 reaches the superclass and then also finishes.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    if (DebugLog.isDebugEnabled())
    {
      Log.d("Thinkdroid", "TFActivity.onActivityResult(" + requestCode + ", " + resultCode + ", " + intent + ")");
    }
    if (lifecycleHelper != null) {
      lifecycleHelper.onActivityResult(requestCode, resultCode, intent);
    }
    if (requestCode == 4098)
    {
      openState = 2;
    }
    else if (requestCode != 4097 && requestCode != 4101 && requestCode != 4128)
    {
      if (requestCode == 4100)
      {
        super.onActivityResult(requestCode, resultCode, intent);
        relaunchState = 2;
        if (resultCode == -1)
        {
          new Intent(getIntent()).setClass(this, getClass());
          // Restart: the current intent is scheduled as an activity pending intent with an RTC
          // alarm (type 1, no wake-up) one second from now. This activity then finishes, so the
          // alarm opens a new one.
          AlarmManager alarmManager = (AlarmManager)getSystemService("alarm");
          PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, getIntent(), 0);
          Calendar calendar = Calendar.getInstance();
          calendar.setTimeInMillis(System.currentTimeMillis());
          // Calendar field 14 is MILLISECOND, so this adds 1000 ms.
          calendar.add(14, 1000);
          alarmManager.set(1, calendar.getTimeInMillis(), pendingIntent);
          finish();
        }
      }
      else if (requestCode == 4099)
      {
        if (resultCode == -1) {
          saveState = 2;
        } else {
          finish();
        }
      }
      else if (requestCode != 4112)
      {
        super.onActivityResult(requestCode, resultCode, intent);
      }
      else if (resultCode == 4113)
      {
        finish();
      }
    }
    else
    {
      finish();
    }
    if (requestCode == 4115) {
      finish();
    }
  }

  public static CustomToast setToast(TFActivity activity, CustomToast toast)
  {
    activity.toast = toast;
    return toast;
  }

  /**
   * showingError is set before the error screen starts, so onPostCreate and onResume skip their
   * setup. The screen uses request code 4097, whose result finishes this activity.
   */
  private void showErrorMessage(String message)
  {
    showingError = true;
    reportError(getString(R.string.app_name), message, null, this);
  }

  @Override
  public ApiTask getTask()
  {
    return null;
  }

  public static Runnable getRelaunchAction(TFActivity activity)
  {
    return activity.relaunchAction;
  }

  /**
   * Must run on the UI thread and does nothing while paused. The previous toast is cancelled so
   * only one is visible. The new toast is made with empty text and configured before the message
   * is set, and it is shown only while the decor view is on screen.
   */
  private void showToastInternal(String message, int duration, int gravity, int xOffset, int yOffset)
  {
    if (isPauseState) {
      return;
    }
    CustomToast toast = this.toast;
    if (toast != null) {
      toast.toast.cancel();
    }
    this.toast = CustomToast.make(this, "", 0);
    View view = this.toast.toast.getView();
    if (view instanceof LinearLayout)
    {
      LinearLayout layout = (LinearLayout)view;
      // Gravity 17 is CENTER, which centres the toast's content within its layout.
      layout.setGravity(17);
      if (LayoutDirectionUtil.isRtl(this)) {
        layout.setTextDirection(3);
      }
    }
    this.toast.setDuration(duration);
    this.toast.setGravity(gravity, xOffset, yOffset);
    this.toast.setText(message);
    if (getWindow().getDecorView().isShown()) {
      this.toast.show();
    }
  }

  /**
   * Works as a toggle. If speech is running, any call stops it and returns without speaking the
   * new text, so speak(null) only stops. Otherwise the default locale is used, unless the engine
   * reports missing data (-1) or an unsupported language (-2), in which case US English is used.
   * Text of up to 3999 characters goes out in a single flush (mode 0) call.
   */
  private void speak(String text)
  {
    if (speaking)
    {
      this.tts.stop();
      speaking = false;
      return;
    }
    if (text != null && text.length() > 0)
    {
      if (speaking) {
        this.tts.stop();
      }
      speaking = true;
      Locale locale = Locale.getDefault();
      int languageAvailable = this.tts.isLanguageAvailable(locale);
      if (languageAvailable != -1 && languageAvailable != -2) {
        this.tts.setLanguage(locale);
      } else {
        this.tts.setLanguage(Locale.US);
      }
      HashMap<String, String> params = new HashMap<>(1);
      // Every chunk carries the same utterance id, so completion callbacks report that id for each
      // one.
      params.put("utteranceId", "myID");
      TextToSpeech tts = this.tts;
      if (tts != null) {
        tts.setOnUtteranceCompletedListener(new UtteranceCompletionListener(this, (byte) 0));
      }
      int length = text.length();
      // Long text is spoken in chunks of 3999 characters: the first chunk flushes the queue, the rest are appended.
      if (length > 3999)
      {
        // Example: 8000 characters give lastChunk 2. Chunk 0 is [0, 3999) with mode 0; chunk 1 is
        // [3999, 7998) and chunk 2 is the last 2 characters, both with mode 1 (add).
        int lastChunk = length / 3999;
        for (int chunk = 0; chunk <= lastChunk; chunk++)
        {
          int start = chunk * 3999;
          String part;
          TextToSpeech engine;
          if (chunk != lastChunk)
          {
            part = text.substring(start, (chunk + 1) * 3999);
            engine = this.tts;
            if (chunk == 0)
            {
              engine.speak(part, 0, params);
              continue;
            }
          }
          else
          {
            part = text.substring(start);
            engine = this.tts;
          }
          engine.speak(part, 1, params);
        }
        return;
      }
      this.tts.speak(text, 0, params);
    }
  }

  /**
   * Deletes the temp file and closes through super.finish, so no save prompt appears. The alarm
   * then opens the intent, and the posted System.exit ends this process, so the document opens in
   * a fresh one.
   */
  public final void relaunch(Intent intent, int requestCode)
  {
    if (DebugLog.isDebugEnabled()) {
      Log.d("Thinkdroid", "requestRelaunch : " + intent);
    }
    deleteTempFile();
    super.finish();
    scheduleRelaunch(intent, 500L, 0);
    getHandler().post(new Runnable()
    {
      @Override
      public final void run()
      {
        Log.d("Thinkdroid", "requestRelaunch. system.exit", new Throwable());
        System.exit(0);
      }
    });
  }

  /**
   * Can be called from any thread; off the UI thread the same steps are posted to the handler. The
   * old toast is cancelled first. force shows the toast even when the decor view is not on screen.
   */
  public final void showToast(final String message, final boolean force)
  {
    if (isUiThread())
    {
      CustomToast toast = this.toast;
      if (toast != null) {
        toast.toast.cancel();
      }
      this.toast = CustomToast.make(this, message, 0);
      if (getWindow().getDecorView().isShown() || force)
      {
        this.toast.show();
        return;
      }
    }
    else
    {
      getHandler().post(new Runnable()
      {
        @Override
        public final void run()
        {
          TFActivity activity = TFActivity.this;
          if (TFActivity.getToast(activity) != null) {
            TFActivity.getToast(activity).toast.cancel();
          }
          TFActivity.setToast(activity, CustomToast.make(activity, message, 0));
          if (activity.getWindow().getDecorView().isShown() || force) {
            TFActivity.getToast(activity).show();
          }
        }
      });
    }
  }

  // Restarts the activity with the given intent through the alarm manager.
  private void scheduleRelaunch(Intent intent, long delay, int requestCode)
  {
    // Flag 134217728 is FLAG_UPDATE_CURRENT, so a pending intent with the same request code takes
    // the new intent's extras. Type 0 is RTC_WAKEUP, and the alarm fires 500 ms after the current
    // wall-clock time.
    AlarmManager alarmManager = (AlarmManager)getSystemService("alarm");
    PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, 134217728);
    alarmManager.set(0, System.currentTimeMillis() + 500L, pendingIntent);
  }

  /**
   * Called from onCreate. Without a data URI it still does the setup that must run (managers,
   * contexts, super.onCreate) and then returns. Otherwise it reads the original URI and the
   * forwarded intent from the extras, checks storage and inflates the layout. It then creates the
   * tracker, the lifecycle helper and, on Samsung devices, the beam helper.
   */
  public void initialize(Bundle bundle, boolean enableProgress)
  {
    // finish here does not stop this method; the return after super.onCreate does. The instance
    // count is still increased on this path.
    if (getIntent().getData() == null) {
      super.finish();
    }
    instanceCount++;
    StringBuilder builder = new StringBuilder();
    builder.append(TFActivity.class.getName()).append(".onCreate-start : INSTANCE_COUNT ");
    TimeChecker.store("INIT_OPEN", builder.append(instanceCount).toString());
    if (firstCreate && enableProgress) {
      // Feature 5 is FEATURE_INDETERMINATE_PROGRESS. Window features must be requested before
      // super.onCreate and setContentView.
      requestWindowFeature(5);
    }
    DocumentManagers.register(new AppDocumentManager());
    UserContext.getDefaultUser().createModule(getType());
    ApplicationContext.createContext(this);
    PopupResources.resources = getResources();
    setActionPerformer(new SpopupActionPerformer());
    super.onCreate(bundle);
    if (getIntent().getData() == null) {
      return;
    }
    Intent intent = getIntent();
    if (intent != null)
    {
      BaseBundle extras = intent.getExtras();
      if (extras != null)
      {
        originalUri = (Uri)extras.get("originaluri");
        launchIntent = (Intent)extras.get("android.intent.extra.INTENT");
      }
    }
    // Falls back to the intent's own data when no "originaluri" extra was given.
    if (originalUri == null)
    {
      if (DebugLog.isDebugEnabled()) {
        Log.d("Thinkdroid", "original uri not found from TFLauncherActivity.ORIGINAL_URI");
      }
      originalUri = getIntent().getData();
    }
    if (DebugLog.isDebugEnabled())
    {
      StringBuilder uriBuilder = new StringBuilder("original uri = ");
      Uri uri = originalUri;
      Log.d("Thinkdroid", uriBuilder.append(uri != null ? uri.toString() : "null").toString());
      Log.d("Thinkdroid", "dataStr : " + intent.getData().toString());
    }
    // With the flag active, the document must fit in free internal space, or failing that on
    // mounted external storage. Example: a 40000 KB document with 30000 KB free internally and
    // 20000 KB free externally shows the not-enough-space message and stops. Without the flag,
    // only the mount state is checked.
    if (FeatureFlags.isActive())
    {
      long documentSize = StorageFileUtils.getUriSize(getContentResolver(), getIntent().getData());
      long internalSpace = StorageFileUtils.getAvailableInternalSpace(this);
      if (DebugLog.isDebugEnabled()) {
        Log.d("Thinkdroid", "Document Size: " + documentSize / 1024L + " KB, Internal Storage Size: " + internalSpace / 1024L + "KB");
      }
      if (internalSpace < documentSize)
      {
        DocumentSession.disableExternalStorage(false);
        // Both storage errors are shown only when the app holds write permission; without it,
        // these checks let setup continue.
        if (!StorageFileUtils.isExternalStorageMounted() && StorageFileUtils.hasWriteStoragePermission(this))
        {
          showErrorMessage(getString(R.string.msg_insert_sdcard));
          return;
        }
        long externalSpace = StorageFileUtils.getAvailableExternalSpace();
        if (DebugLog.isDebugEnabled()) {
          Log.d("Thinkdroid", "Document Size: " + documentSize / 1024L + " KB, Internal Storage Size: " + externalSpace / 1024L + "KB");
        }
        if (externalSpace < documentSize && StorageFileUtils.hasWriteStoragePermission(this))
        {
          showErrorMessage(getString(R.string.msg_not_enough_sdcard_space));
          return;
        }
      }
    }
    else if (!StorageFileUtils.isExternalStorageMounted() && StorageFileUtils.hasWriteStoragePermission(this))
    {
      showErrorMessage(getString(R.string.msg_insert_sdcard));
      return;
    }
    orientation = getResources().getConfiguration().orientation;
    TimeChecker.store("INIT_OPEN", TFActivity.class.getName().concat(".onCreate.layout-start"));
    setContentView(getLayoutID());
    TimeChecker.store("INIT_OPEN", TFActivity.class.getName().concat(".onCreate.layout-end"));
    try
    {
      // The drawing initializer is loaded by name, and its no-argument init is invoked through
      // reflection. If the class or method is absent, the exception is printed and setup
      // continues.
      Object initializer = getClass().getClassLoader().loadClass("com.fenvidor.android.drawing.image.DrawingInitalizer").newInstance();
      initializer.getClass().getMethod("init", (Class<?>[]) null).invoke(initializer, (Object[]) null);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Debug builds track document events with the performance listener, and other builds use
    // DocumentIOListener. The helper created next is used in onResume without a null check, so
    // initialize must get this far before the activity resumes.
    tracker = DebugLog.isDebugEnabled() ? new PerformanceDocumentListener(this) : new DocumentIOListener(this);
    (lifecycleHelper = HelperProvider.getHelper(this)).onCreate(bundle);
    if (DeviceModelChecker.isSamsungDevice())
    {
      sbeamHelper = new SbeamHelper(this, "text/DirectSharePolarisViewer");
      sbeamListener = new SBeamModeObserver(new Handler(), this);
      if (DebugLog.isDebugEnabled()) {
        Log.d("Thinkdroid", "SbeamHelper create");
      }
    }
    TimeChecker.store("INIT_OPEN", TFActivity.class.getName().concat(".onCreate-end"));
  }

  /**
   * Replaces every URLSpan in the text with the project's span over the same range, keeping the
   * URL. The text must be a SpannableString or the cast fails. A null view is ignored.
   */
  private static void applyLinkStyle(TextView textView, boolean underline)
  {
    if (textView == null) {
      return;
    }
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    SpannableString text = (SpannableString)textView.getText();
    for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class))
    {
      int spanStart = text.getSpanStart(span);
      int spanEnd = text.getSpanEnd(span);
      text.removeSpan(span);
      text.setSpan(underline ? new TFActivity$URLSpanUnderline(span.getURL())
          : new TFActivity$URLSpanNoUnderline(span.getURL()), spanStart, spanEnd, 0);
    }
    textView.setText(text);
  }

  /**
   * Maps the import error code to an activity result code. 1012 and 50001 pass through, 1001 and
   * 1002 become 1001, and 1003, 1004, 1007 and 1008 pass through. 5000, 10000 and anything else
   * become 1006, so 1002, for example, yields 1001. The result and message are set before any UI,
   * so the caller gets them even while finishing. Unless finishing, an error screen opens with
   * request code 4101, which finishes this activity on return; if that screen cannot start, a
   * toast is shown.
   */
  public final void finishWithOpenError(DocumentImportResult result, String title, String message)
  {
    if (DebugLog.isDebugEnabled()) {
      Log.d("Thinkdroid", "finishWithOpenErrorMessage(" + result.errorCode + "," + title + "," + message + ")");
    }
    Intent intent = new Intent();
    int errorCode = result.errorCode;
    int resultCode = 1012;
    if (errorCode != 1012)
    {
      if (errorCode != 5000 && errorCode != 10000)
      {
        resultCode = 50001;
        if (errorCode != 50001)
        {
          switch (errorCode)
          {
          case 1001:
          case 1002:
            resultCode = 1001;
            break;
          case 1003:
            resultCode = 1003;
            break;
          case 1004:
            resultCode = 1004;
            break;
          case 1007:
            resultCode = 1007;
            break;
          case 1008:
            resultCode = 1008;
            break;
          default:
            resultCode = 1006;
            break;
          }
        }
      }
      else
      {
        resultCode = 1006;
      }
    }
    intent.putExtra("result_message", message);
    setResult(resultCode, intent);
    if (DebugLog.isDebugEnabled()) {
      Log.d("Thinkdroid", "activity result code is " + resultCode);
    }
    if (!isFinishing())
    {
      // The title falls back to the application name and then to the app_name string, since
      // getApplicationName returns null here.
      if (title == null) {
        title = getApplicationName();
      }
      if (title == null) {
        title = getString(R.string.app_name);
      }
      if (DebugLog.isDebugEnabled()) {
        Log.d("Thinkdroid", "not on finishing. show message dialog or toast. title = " + title);
      }
      if (!IntentUtils.startActivityForResultSafely(this, IntentUtils.createErrorIntent(title, message, result.cause, this), 4101)) {
        showToast(message, false);
      }
      setProgressBarIndeterminateVisibility(false);
    }
    else if (DebugLog.isDebugEnabled())
    {
      Log.d("Thinkdroid", "but on finishing. do not show any message.");
    }
    tracker.logError(null, null, -1, null);
  }

  public static void speakText(TFActivity activity, String text)
  {
    activity.speak(text);
  }

  public static void dispatchToast(TFActivity activity, String message, int duration, int gravity, int xOffset, int yOffset)
  {
    activity.showToastInternal(message, duration, gravity, xOffset, yOffset);
  }

  /**
   * Records in the application context that this save is part of exiting and not of sending, then
   * runs action -1. An ordinary existing file gets a plain save carrying the board flag. New,
   * template, read-only, recovery and backup files get save-as.
   */
  public static void requestSaveOnExit(TFActivity activity, boolean newFile, boolean templateFile, boolean readOnly,
      boolean recovery, boolean boardFile, boolean backupFile, boolean skipDialog, boolean extraFlag)
  {
    ApplicationContext context = ApplicationContext.getContext(activity);
    context.putData("action.save.exit", new ContextData(Boolean.TRUE));
    context.putData("action.save.send", new ContextData(Boolean.FALSE));
    ActionBundle params;
    if (!newFile && !templateFile && !readOnly && !recovery && !backupFile)
    {
      params = new ActionBundle(4);
      DocumentSaveAction.setSaveAs(params, false);
      DocumentSaveAction.setSkipDialog(params, skipDialog);
      DocumentSaveAction.setSaveToBoard(params, boardFile);
    }
    else
    {
      params = new ActionBundle(3);
      DocumentSaveAction.setSaveAs(params, true);
      DocumentSaveAction.setSkipDialog(params, skipDialog);
    }
    activity.getAction(-1).action(params);
  }

  /**
   * Looks up activities by the intent's action only and uses the first match's icon and label.
   * Type 1 adds an icon button, and any other type adds an options-menu item. The item id is then
   * bound to an action that starts the forwarded intent for a result. Nothing is added when the
   * intent is null, is refused by toForwardIntent, or matches no activity.
   */
  private void addActionbarIntentItem(IActionbarManager manager, int itemId, int type, Intent intent)
  {
    if (intent != null) {
      intent = toForwardIntent(intent);
    }
    if (intent != null && manager != null)
    {
      Intent actionIntent = new Intent(intent.getAction());
      PackageManager packageManager = getPackageManager();
      List<ResolveInfo> list = packageManager.queryIntentActivities(actionIntent, 0);
      if (list != null && list.size() > 0)
      {
        ResolveInfo info = list.get(0);
        Drawable icon = info.activityInfo.loadIcon(packageManager);
        String label = (String)info.activityInfo.loadLabel(packageManager);
        if (type == 1) {
          manager.addIconButton(itemId, label, icon, true, true);
        } else {
          manager.addOptionsMenuItem(itemId, label, icon, true, true);
        }
        manager.setEnabled(itemId, true);
        putAction(itemId, new ActivityForResultAction(this, this, itemId, intent));
      }
    }
  }

  /**
   * Copies the intent without the URI read, write, persistable and prefix grant flags, so
   * forwarding passes on no URI grants. Returns null when the intent resolves to a non-exported
   * activity of this app, and callers then skip it.
   */
  private Intent toForwardIntent(Intent intent)
  {
    Intent forward = new Intent(intent);
    forward.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    ResolveInfo info = getPackageManager().resolveActivity(forward, 0);
    if (info != null && info.activityInfo != null && !info.activityInfo.exported
        && getPackageName().equals(info.activityInfo.packageName)) {
      return null;
    }
    return forward;
  }

  /**
   * Closes through super.finish, skipping the save prompt, only when storage is unmounted while
   * the window is active.
   */
  public final void onBroadcast(String action)
  {
    if ("android.intent.action.MEDIA_UNMOUNTED".equals(action) && getWindow().isActive()) {
      super.finish();
    }
  }

  /**
   * Converts a gravity into offsets that keep the toast inside the visible frame. Top: below the
   * action bar, plus the frame top on tablets, minus the status bar when the content view is not
   * at the top. Bottom: screen height minus frame bottom, so height 1920 with frame bottom 1200
   * gives 720, lifting the toast above a keyboard. Other vertical gravities use 0. Left uses
   * frame.left, and right uses width minus frame.right. Duration is fixed at 1000.
   */
  public final void showToastAtGravity(String message, int toastType, int gravity)
  {
    Rect frame = new Rect();
    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    Display display = ((WindowManager)getSystemService("window")).getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    int width = size.x;
    int yOffset = size.y;
    int xOffset = 0;
    // 0x30 is TOP (48) and 0x50 is BOTTOM (80); the 3 and 5 tested below are LEFT and RIGHT.
    if ((gravity & 0x30) == 48)
    {
      if (getActionbarManager() != null) {
        yOffset = getActionbarManager().getActionbarHeight();
      } else {
        yOffset = 0;
      }
      int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
      int statusBarHeight = identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
      if (FullScreener.isTablet(this))
      {
        yOffset += frame.top;
        if (getWindow().findViewById(android.R.id.content).getTop() != 0) {
          yOffset -= statusBarHeight;
        }
      }
    }
    else if ((gravity & 0x50) != 80)
    {
      yOffset = 0;
    }
    else
    {
      yOffset -= frame.bottom;
    }
    if ((gravity & 3) == 3) {
      xOffset = frame.left;
    } else if ((gravity & 5) == 5) {
      xOffset = width - frame.right;
    }
    showToastAtPosition(message, 1000, gravity, xOffset, yOffset);
  }

  /**
   * On the UI thread it shows at once; from other threads it posts the same call to the handler.
   */
  public final void showToastAtPosition(final String message, final int duration, final int gravity, final int xOffset, final int yOffset)
  {
    if (isUiThread())
    {
      showToastInternal(message, duration, gravity, xOffset, yOffset);
      return;
    }
    getHandler().post(new Runnable()
    {
      @Override
      public final void run()
      {
        TFActivity.dispatchToast(TFActivity.this, message, duration, gravity, xOffset, yOffset);
      }
    });
  }

  /**
   * Opens the error screen with request code 4097, whose result finishes this activity. If the
   * screen cannot start, the message appears as a toast.
   */
  public final void reportError(String title, String message, Throwable cause, Context context)
  {
    if (!IntentUtils.startActivityForResultSafely(this, IntentUtils.createErrorIntent(title, message, cause, context), 4097)) {
      showToast(message, false);
    }
  }

  /**
   * The builder is prepared on the calling thread, and the dialog is created and shown in a posted
   * runnable. With fatal true there is a single OK button that closes. Otherwise the positive
   * "continue" button just dismisses and the negative "close" button closes. Closing calls the
   * overridden finish, so a modified document still gets the save prompt.
   */
  public final void showOutOfMemoryDialog(String title, boolean fatal)
  {
    String message = getString(R.string.oom_error_msg);
    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(message);
    builder.setTitle(title);
    showingError = true;
    getHandler().post(new Runnable()
    {
      @Override
      public final void run()
      {
        AlertDialog dialog = builder.create();
        DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener()
        {
          @Override
          public final void onClick(DialogInterface dialogInterface, int which)
          {
            TFActivity.this.finish();
          }
        };
        boolean okOnly = fatal;
        int button = -1;
        String label;
        if (okOnly)
        {
          label = getString(R.string.ok);
        }
        else
        {
          dialog.setButton(-1, (CharSequence) getString(R.string.oom_error_continue_label),
              (DialogInterface.OnClickListener) null);
          label = getString(R.string.oom_error_close_label);
          button = -2;
        }
        dialog.setButton(button, label, closeListener);
        dialog.show();
      }
    });
    tracker.logError(null, null, -1, null);
  }

  public final boolean isOrientationChanged(Configuration configuration)
  {
    return orientation != configuration.orientation;
  }

  public static boolean setTtsReady(TFActivity activity, boolean ready)
  {
    activity.ttsReady = true;
    return true;
  }

  public static void onSaveCallbackRequested() {}

  public static int getSaveAsDefaultIndex()
  {
    return -1;
  }

  public static SaveAsRadioItem[] getSaveAsRadioItems()
  {
    return null;
  }

  public static int getSaveAsSelectedIndex()
  {
    return -1;
  }

  /**
   * Post-decrement: returns the count before decreasing it, so 1 returns 1 and leaves 0.
   */
  public static int decrementInstanceCount()
  {
    return instanceCount--;
  }

  public static int getInstanceCount()
  {
    return instanceCount;
  }

  public static CustomToast getToast(TFActivity activity)
  {
    return activity.toast;
  }

  private void deleteTempFile()
  {
    TimeChecker.store("APP_CLOSE", TFActivity.class.getName().concat(".onBeforeDestory-start"));
    Intent intent = getIntent();
    if (intent != null && deleteOnClose)
    {
      File file = new File(intent.getData().toString());
      if (file.exists()) {
        file.delete();
      }
      return;
    }
    TimeChecker.store("APP_CLOSE", TFActivity.class.getName().concat(".onBeforeDestory.end"));
  }

  /**
   * Subclasses return true to have onPause overwrite the clipboard with a single space.
   */
  public boolean shouldClearClipboard()
  {
    return false;
  }

  public UndoManager getUndoManager()
  {
    return null;
  }

  /**
   * Sets one RTC_WAKEUP alarm per idle provider at lastInteractTime + 10000 ms. Each call moves
   * the alarms forward, since AlarmManager.set replaces an alarm with an equal pending intent.
   * Alarms are set only when the application is HWPApp.
   */
  public final void rescheduleIdleTimers()
  {
    lastInteractTime = System.currentTimeMillis();
    if (getApplication() instanceof HWPApp)
    {
      Iterator<IdleIntentProvider> iterator = ((HWPApp)getApplication()).getIdleProviders();
      AlarmManager alarmManager = (AlarmManager)getSystemService("alarm");
      while (iterator.hasNext())
      {
        PendingIntent pendingIntent = iterator.next().createPendingIntent();
        alarmManager.set(0, lastInteractTime + 10000L, pendingIntent);
        if (DebugLog.isDebugEnabled()) {
          Log.d("Thinkdroid", "AUTOSAVE : rescheduleAllIdleTimer() - lastInteractTime : " + lastInteractTime + ", IdleTimeOut : 10000");
        }
      }
    }
  }

  /**
   * Exiting without a prompt is allowed when there is no document context, or when the document is
   * not new, not a template, unmodified and has no password.
   */
  public final boolean canExit()
  {
    Intent intent = getIntent();
    if (intent != null && deleteOnClose)
    {
      File file = new File(intent.getData().toString());
      if (file.exists()) {
        file.delete();
      }
      return false;
    }
    DocumentContext context = DocumentContext.getContext(getTask());
    return context == null || !context.isNewFile() && !context.isTemplateFile() && !context.isModified() && context.getPassword() == null;
  }

  /**
   * Runs the shared completion handler before the subclass hook onFinishSave.
   */
  public final void finishSave()
  {
    SaveCompletionHandler.handle(this);
    onFinishSave();
  }

  /**
   * Closes without the save prompt; the "No" button of the exit dialog uses it.
   */
  public final void finishActivity()
  {
    super.finish();
  }

  /**
   * Returns the cached context when set, else the one registered for the current task, else null.
   */
  @Deprecated
  public DocumentContext getDocumentContext()
  {
    DocumentContext documentContext = this.documentContext;
    if (documentContext != null) {
      return documentContext;
    }
    ApiTask task = getTask();
    if (task != null) {
      return DocumentContext.getContext(task);
    }
    return this.documentContext;
  }

  public void addTimeOutView(View view)
  {
    timeOutViews.add(view);
  }

  @Override
  public ActionState createActionController()
  {
    return new ActionBarVisibilityController(mActionbarManager);
  }

  /**
   * Order: the lifecycle helper first, then the back key (4) stopping speech, then keyHandler, and
   * the superclass only if nothing handled the event. Back stops speech only while speaking;
   * otherwise it reaches the later handlers.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    if (lifecycleHelper != null && lifecycleHelper.dispatchKeyEvent(event))
    {
      if (DebugLog.isDebugEnabled()) {
        Log.d("Thinkdroid", "event consumed");
      }
      return true;
    }
    int keyCode = event.getKeyCode();
    boolean handled = false;
    if (keyCode == 4)
    {
      TextToSpeech tts = this.tts;
      if (tts != null && speaking)
      {
        tts.stop();
        speaking = false;
        return true;
      }
    }
    KeyEventHandler handler = keyHandler;
    if (handler != null) {
      handled = handler.dispatchKeyEvent(event);
    }
    return !handled ? super.dispatchKeyEvent(event) : handled;
  }

  /**
   * Without a task or document context, or with an unmodified document, this closes at once. A
   * modified document shows an exit dialog: Yes saves using the document's flags, No closes
   * without saving, and Cancel only dismisses. The dialog is built once and reused, with its
   * message refreshed with the document name each time.
   */
  @Override
  public void finish()
  {
    ApiTask task = getTask();
    if (task != null)
    {
      DocumentContext context = DocumentContext.getContext(task);
      if (context == null)
      {
        super.finish();
        return;
      }
      boolean modified = context.isModified();
      final boolean newFile = context.isNewFile();
      final boolean templateFile = context.isTemplateFile();
      final boolean readOnly = context.isReadOnly();
      final boolean recovery = context.isRecovery();
      final boolean boardFile = context.isBoardFile();
      final boolean backupFile = context.isBackupFile();
      String filePath = context.getFilePath();
      if (filePath != null && filePath.indexOf(StorageFileUtils.getCacheDirPath()) == -1
          && filePath.indexOf(getCacheDir().getAbsolutePath()) == -1) {
        filePath.indexOf(getFilesDir().getAbsolutePath());
      }
      if (modified)
      {
        // In SDK mode with bSave off, the activity closes without asking, whatever bSaveAs says.
        if (LordedorActivity.mSDKMode)
        {
          TFSDKConfig sdkConfig = LordedorActivity.mSdkConfig;
          boolean bSave = sdkConfig.bSave;
          if (!bSave && !sdkConfig.bSaveAs)
          {
            super.finish();
            return;
          }
          if (!bSave && sdkConfig.bSaveAs)
          {
            super.finish();
            return;
          }
          if (bSave) {
            boolean bSaveAs = sdkConfig.bSaveAs;
          }
        }
        int askToSave = R.string.msg_ask_to_save;
        if (exitDialog == null)
        {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setTitle(R.string.exit);
          Object[] args = new Object[1];
          Intent intent = getIntent();
          args[0] = IntentUtils.getFileNameFromResolver(getContentResolver(), intent);
          builder.setMessage(getString(askToSave, args));
          builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
          {
            final boolean skipDialog = false;

            @Override
            public final void onClick(DialogInterface dialogInterface, int which)
            {
              TFActivity.requestSaveOnExit(TFActivity.this, newFile, templateFile, readOnly, recovery, boardFile, backupFile, skipDialog, false);
            }
          });
          builder.setNeutralButton(R.string.no, new DialogInterface.OnClickListener()
          {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which)
            {
              finishActivity();
            }
          });
          builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
          {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {}
          });
          exitDialog = builder.create();
        }
        String documentName = DocumentContext.getContext(task).getDocumentName();
        if (documentName != null) {
          exitDialog.setMessage(getString(askToSave, documentName));
        }
        exitDialog.show();
        // AlertDialog buttons exist only after show(), so their backgrounds are set here. -1, -3
        // and -2 are the positive, neutral and negative buttons.
        View button = exitDialog.getButton(-1);
        int itemBackground = R.drawable.actionbar_item_bg;
        button.setBackgroundResource(itemBackground);
        exitDialog.getButton(-3).setBackgroundResource(itemBackground);
        exitDialog.getButton(-2).setBackgroundResource(itemBackground);
        return;
      }
    }
    super.finish();
  }

  @Override
  public String getApplicationName()
  {
    return null;
  }

  @Override
  public int getTaskId()
  {
    return super.getTaskId();
  }

  @Override
  public Bitmap getThumbnail(int width, int height)
  {
    ApiTask task = getTask();
    if (task == null) {
      return null;
    }
    DocumentContext.getContext(task).isDrmFile();
    return null;
  }

  /**
   * Called from onPostCreate after the idle task exists and before the action bar extras are
   * added.
   */
  public abstract void initViews();

  /**
   * When the locale changes (diff bit 4, CONFIG_LOCALE), resources are switched back to the locale
   * saved in onPostCreate, so a system language change leaves the strings as they were. This is
   * skipped while an error is shown. orientation is updated last, so isOrientationChanged still
   * sees the previous value during this call.
   */
  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    isOrientationChanged(configuration);
    if (!showingError && configuration != null)
    {
      Configuration lastConfiguration = this.lastConfiguration;
      if (lastConfiguration != null && (configuration.diff(lastConfiguration) & 4) != 0)
      {
        Configuration updated = new Configuration(configuration);
        updated.locale = this.lastConfiguration.locale;
        Resources resources = getResources();
        resources.updateConfiguration(updated, resources.getDisplayMetrics());
      }
    }
    orientation = configuration.orientation;
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    initialize(bundle, false);
  }

  /**
   * Builds two dialogs: 139810 is the about dialog, and 69905 is the save prompt shown before
   * another document is reopened. Other ids go to the superclass.
   */
  @Override
  public Dialog onCreateDialog(int id)
  {
    if (id != 69905)
    {
      if (id != 139810) {
        return super.onCreateDialog(id);
      }
      Dialog dialog = new Dialog(this);
      // Feature 1 is FEATURE_NO_TITLE.
      dialog.requestWindowFeature(1);
      dialog.setContentView(R.layout.about_dialog);
      ((TextView)dialog.findViewById(R.id.label_product))
          .setText(String.format(getString(R.string.label_product), getString(R.string.app_name)));
      TextView versionView = (TextView)dialog.findViewById(R.id.label_version);
      try
      {
        versionView.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
      }
      catch (PackageManager.NameNotFoundException e)
      {
        e.printStackTrace();
      }
      TextView serialView = (TextView)dialog.findViewById(R.id.label_serial);
      StringBuffer buffer = new StringBuffer();
      // Each byte of the private "license" file becomes one char, so only single-byte text reads
      // as written. A missing file leaves the serial label empty.
      try (FileInputStream stream = openFileInput("license"))
      {
        int read;
        while ((read = stream.read()) != -1) {
          buffer.append((char) read);
        }
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      serialView.setText(buffer.toString());
      ViewGroup group = (ViewGroup)dialog.findViewById(R.id.links);
      ArrayList<TextView> list = new ArrayList<>();
      // Every child of the links group is cast to TextView. All of them except the separator text
      // get underline-free link spans.
      for (int i = 0; i < group.getChildCount(); i++)
      {
        list.add((TextView)group.getChildAt(i));
        TextView childAt = (TextView)group.getChildAt(i);
        if (childAt != null && !childAt.getText().equals(getString(R.string.link_separator))) {
          applyLinkStyle(childAt, false);
        }
      }
      return dialog;
    }
    // Yes (-1) puts the relaunch action into a save-callback bundle and calls the hook, which is
    // empty here. No (-3) relaunches at once without saving. Cancel has no listener.
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
    {
      @Override
      public final void onClick(DialogInterface dialogInterface, int which)
      {
        if (which == -1)
        {
          new ActionBundle().putValue("thinkdroid.action.savecallback", TFActivity.getRelaunchAction(TFActivity.this));
          TFActivity.onSaveCallbackRequested();
          return;
        }
        if (which == -3) {
          TFActivity.getRelaunchAction(TFActivity.this).run();
        }
      }
    };
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    Object[] args = new Object[1];
    Intent intent = getIntent();
    args[0] = IntentUtils.getFileNameFromResolver(getContentResolver(), intent);
    builder.setTitle(R.string.exit);
    builder.setMessage(getString(R.string.msg_ask_to_save, args));
    builder.setPositiveButton(R.string.yes, listener);
    builder.setNeutralButton(R.string.no, listener);
    builder.setNegativeButton(R.string.cancel, null);
    return builder.create();
  }

  /**
   * Without an action bar manager, the menu is reported as handled without calling the superclass.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    if (mActionbarManager == null) {
      return true;
    }
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * When finishing, it deletes the temp file, shuts down TTS, turns tracking off and removes the
   * document context. It also posts a message that decreases the instance count and exits the
   * process at zero; posting lets onDestroy return before System.exit runs. The helper is notified
   * and the toast cancelled on every destroy.
   */
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    TimeChecker.store("APP_CLOSE", TFActivity.class.getName().concat(".onDestory.start"));
    if (isFinishing())
    {
      if (DebugLog.isDebugEnabled()) {
        DebugLog.log(TimeMeasure.dumpAll());
      }
      deleteTempFile();
      TextToSpeech tts = this.tts;
      if (tts != null)
      {
        tts.stop();
        this.tts.shutdown();
      }
      PerformanceTracker.disableTracking();
      new Handler().post(new Runnable()
      {
        @Override
        public final void run()
        {
          TFActivity.decrementInstanceCount();
          Log.d("Thinkdroid", "onDestory - Handler - INSTANCE_COUNT = " + TFActivity.getInstanceCount());
          if (TFActivity.getInstanceCount() <= 0)
          {
            Log.d("Thinkdroid", "onDestory - Handler - INSTANCE_COUNT is 0. System.exit()");
            System.exit(0);
          }
        }
      });
      documentContext = null;
      ApiTask task = getTask();
      if (task != null) {
        DocumentContext.removeContext(task);
      }
    }
    AbstractActivityHelper helper = lifecycleHelper;
    if (helper != null) {
      helper.onDestory();
    }
    CustomToast toast = this.toast;
    if (toast != null) {
      toast.toast.cancel();
    }
    TimeChecker.store("APP_CLOSE", TFActivity.class.getName().concat(".onDestory.end"));
    TimeChecker.dumpTimes("INIT_OPEN");
    TimeChecker.dumpTimes("APP_CLOSE");
  }

  /**
   * Volume up (24): the first press is passed on and its time stored, and repeats are consumed.
   * While speaking, a hold of at least 1000 ms (say a first press at uptime 5000 and a repeat at
   * 6100) triggers once. It gives haptic feedback (0 is LONG_PRESS), then either creates the
   * engine or, if the engine is ready, calls speak(null) to stop speech.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == 24)
    {
      boolean handled;
      if (event.getRepeatCount() == 0)
      {
        lastKeyDownTime = SystemClock.uptimeMillis();
        handled = super.onKeyDown(keyCode, event);
      }
      else
      {
        handled = true;
      }
      if (speaking)
      {
        if (!volumeKeyHeld && event.getRepeatCount() > 0 && event.getEventTime() - lastKeyDownTime >= 1000L)
        {
          volumeKeyHeld = true;
          containerView.performHapticFeedback(0);
          if (tts == null) {
            // The init listener is given null text, so once the engine is ready it only stops
            // speech that is still running.
            tts = new TextToSpeech(this, new TtsInitListener(this, null));
          } else if (ttsReady) {
            speak((String) null);
          }
        }
        return handled;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Swallows the release that ends a handled hold and clears the flag for the next one.
   */
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    if (keyCode == 24 && volumeKeyHeld)
    {
      volumeKeyHeld = false;
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  /**
   * Ignores intents without data, and intents arriving when this activity has no data. The same
   * path only shows a toast. While finishing, it schedules the intent by alarm up to three times
   * (counts 0, 1, 2) and then exits the process. With a modified document it stores the relaunch,
   * drops any open exit dialog so finish rebuilds it, and shows dialog 69905; otherwise it
   * relaunches at once.
   */
  @Override
  public void onNewIntent(final Intent intent)
  {
    Uri data = intent.getData();
    if (data == null) {
      return;
    }
    if (getIntent() != null && getIntent().getData() != null)
    {
      super.onNewIntent(intent);
      if (DebugLog.isDebugEnabled()) {
        Log.d("Thinkdroid", "onNewIntent : " + intent);
      }
      String uriPath = data.getPath();
      String dataPath = getIntent().getData().getPath();
      if (DebugLog.isDebugEnabled())
      {
        Log.d("Thinkdroid", "uriPath : " + uriPath);
        Log.d("Thinkdroid", "dataPath : " + dataPath);
      }
      if (uriPath.equals(dataPath))
      {
        showToast(getString(R.string.msg_same_document_open), true);
        return;
      }
      if (isFinishing())
      {
        if (redirectCount > 2)
        {
          Log.d("Thinkdroid",
              "onNewIntent activity is Finishing. and RedirectCount is more than 2. system.exit : count = "
              + redirectCount);
          System.exit(0);
          return;
        }
        scheduleRelaunch(intent, 500L, 0);
        redirectCount++;
        return;
      }
      ApiTask task = getTask();
      if (task != null)
      {
        DocumentContext context = DocumentContext.getContext(task);
        if (context != null && context.isModified())
        {
          relaunchAction = new Runnable()
          {
            @Override
            public final void run()
            {
              relaunch(intent, 0);
            }
          };
          Dialog exitDialog = this.exitDialog;
          if (exitDialog != null && exitDialog.isShowing())
          {
            this.exitDialog.cancel();
            this.exitDialog = null;
          }
          showDialog(69905);
          return;
        }
      }
      relaunch(intent, 0);
    }
  }

  /**
   * Cancels the toast, stops speech and unregisters the auto-save receiver. It overwrites the
   * clipboard with one space when shouldClearClipboard is true. When finishing a new document held
   * in the cached context, it deletes that file, falling back to delete-on-exit.
   */
  @Override
  public void onPause()
  {
    super.onPause();
    CustomToast toast = this.toast;
    if (toast != null) {
      toast.toast.cancel();
    }
    if (speaking) {
      tts.stop();
    }
    if (autoSaveReceiver != null && receiverActive)
    {
      Log.d("Thinkdroid", "[AutoSave] unregisterReceiver() call");
      unregisterReceiver(autoSaveReceiver);
      receiverActive = false;
    }
    if (shouldClearClipboard())
    {
      ClipboardManager clipboard = (ClipboardManager)getSystemService("clipboard");
      if (clipboard != null) {
        clipboard.setText(" ");
      }
    }
    if (isFinishing())
    {
      DocumentContext documentContext = this.documentContext;
      if (documentContext != null && documentContext.isNewFile())
      {
        String filePath = this.documentContext.getFilePath();
        if (filePath != null)
        {
          File file = new File(filePath);
          if (!file.delete()) {
            file.deleteOnExit();
          }
        }
      }
    }
    if (lifecycleHelper != null) {
      lifecycleHelper.onPause();
    }
    if (DeviceModelChecker.isSamsungDevice() && sbeamListener != null) {
      sbeamListener.unregisterObserver();
    }
  }

  /**
   * Stops early while an error is shown, so no receiver, idle task or views are set up. initViews
   * runs after the idle task is built. Launch extras may then add a collection icon button (type
   * 1) and an edit menu item (type 3). A launch intent is forwarded 500 ms later if
   * toForwardIntent allows it.
   */
  @Override
  public void onPostCreate(Bundle bundle)
  {
    super.onPostCreate(bundle);
    if (showingError) {
      return;
    }
    MediaUnmountReceiver receiver = mediaReceiver = new MediaUnmountReceiver(this);
    if (!receiverRegistered)
    {
      registerReceiver(receiver, MediaUnmountReceiver.createFilter());
      receiverRegistered = true;
    }
    lastConfiguration = new Configuration(getResources().getConfiguration());
    idleTimerTask = new Runnable()
    {
      @Override
      public final void run()
      {
        // If any timeout view has focus, dimmed views get full opacity and the task reposts itself
        // after the zoom-controls timeout. Otherwise dimmed views are dimmed and all other views
        // are set to GONE (8).
        int index = 0;
        for (int i = 0; i < TFActivity.getTimeOutViews(TFActivity.this).size(); i++)
        {
          if (TFActivity.getTimeOutViews(TFActivity.this).get(i).hasFocus())
          {
            TFActivity activity = TFActivity.this;
            if (activity.timeOutViews.size() > 0)
            {
              for (View view : activity.timeOutViews)
              {
                if (view instanceof DimmedTimeOutView) {
                  ((DimmedTimeOutView)view).applyClearOpacity();
                }
              }
              Handler handler = activity.getHandler();
              handler.removeCallbacks(activity.idleTimerTask);
              handler.postDelayed(activity.idleTimerTask, ViewConfiguration.getZoomControlsTimeout());
            }
            return;
          }
        }
        for (; index < TFActivity.getTimeOutViews(TFActivity.this).size(); index++)
        {
          View view = TFActivity.getTimeOutViews(TFActivity.this).get(index);
          if (view instanceof DimmedTimeOutView) {
            ((DimmedTimeOutView)view).applyDimmedOpacity();
          } else {
            view.setVisibility(8);
          }
        }
      }
    };
    initViews();
    IActionbarManager actionbarManager = getActionbarManager();
    if (actionbarManager != null)
    {
      if (getIntent().getBooleanExtra("add_collection_menu", false))
      {
        Intent intent = (Intent)getIntent().getExtras().get("collection_menu_intent");
        addActionbarIntentItem(actionbarManager, R.id.menu_extra_action_1, 1, intent);
      }
      if (getIntent().getBooleanExtra("add_edit_menu", false))
      {
        Intent intent = (Intent)getIntent().getExtras().get("edit_menu_intent");
        addActionbarIntentItem(actionbarManager, R.id.menu_extra_action_2, 3, intent);
      }
    }
    if (launchIntent != null)
    {
      new Handler().postDelayed(new Runnable()
      {
        @Override
        public final void run()
        {
          TFActivity activity = TFActivity.this;
          Intent forward = activity.toForwardIntent(TFActivity.getLaunchIntent(activity));
          if (forward != null) {
            activity.startActivity(forward);
          }
        }
      }, 500L);
    }
  }

  /**
   * Idle alarms restart first. The auto-save receiver is registered for the generic idle action
   * and for each provider's action. Unless an error is shown, a 0 state counts as ready, and the
   * loader thread starts only once, guarded by loaded. On Samsung devices the beam observer is
   * registered and notified when the stored beam state differs from the current one.
   */
  @Override
  public void onResume()
  {
    TimeChecker.store("INIT_OPEN", TFActivity.class.getName().concat(".onResume-start"));
    super.onResume();
    rescheduleIdleTimers();
    BroadcastReceiver autoSaveReceiver = this.autoSaveReceiver;
    if (autoSaveReceiver != null)
    {
      registerReceiver(autoSaveReceiver, new IntentFilter("com.fenvidor.android.idle"));
      if (getApplication() instanceof HWPApp)
      {
        Iterator<IdleIntentProvider> iterator = ((HWPApp)getApplication()).getIdleProviders();
        while (iterator.hasNext())
        {
          IdleIntentProvider provider = iterator.next();
          registerReceiver(this.autoSaveReceiver, new IntentFilter(provider.getActionName()));
        }
        if (DebugLog.isDebugEnabled()) {
          Log.d("Thinkdroid", "[AUTOSAVE] rescheduleAllIdleTimer() call");
        }
      }
      rescheduleIdleTimers();
    }
    if (showingError) {
      return;
    }
    if (openState == 0) {
      openState = 2;
    }
    if (saveState == 0) {
      saveState = 2;
    }
    if (!loaded && openState == 2 && saveState == 2)
    {
      loaded = true;
      Intent intent = getIntent();
      if (intent != null) {
        PerformanceTracker.setTracking(intent.getBooleanExtra("auto_test", false));
      }
      new DocumentLoaderThread(this, "loading").start();
    }
    if (!resumed) {
      resumed = true;
    }
    lifecycleHelper.onResume();
    if (DeviceModelChecker.isSamsungDevice())
    {
      sbeamListener.registerObserver();
      SbeamHelper helper = sbeamHelper;
      if (helper.beamEnabled != helper.isSbeamOn()) {
        sbeamListener.onChange(true);
      }
    }
    TimeChecker.store("INIT_OPEN", TFActivity.class.getName().concat(".onResume-end"));
  }

  /**
   * Hides the soft keyboard when the focused view holds it. The media receiver is unregistered
   * only when finishing.
   */
  @Override
  public void onStop()
  {
    super.onStop();
    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService("input_method");
    View currentFocus = getCurrentFocus();
    if (inputMethodManager != null && currentFocus != null && inputMethodManager.isActive(currentFocus)) {
      inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }
    if (isFinishing())
    {
      MediaUnmountReceiver receiver = this.mediaReceiver;
      if (receiver != null && receiverRegistered)
      {
        unregisterReceiver(receiver);
        receiverRegistered = false;
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    if (lifecycleHelper != null && lifecycleHelper.onTouchEvent(event)) {
      return true;
    }
    return super.onTouchEvent(event);
  }

  /**
   * Any key or touch restarts the idle alarms.
   */
  @Override
  public void onUserInteraction()
  {
    super.onUserInteraction();
    lastInteractTime = System.currentTimeMillis();
    rescheduleIdleTimers();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    if (lifecycleHelper != null) {
      lifecycleHelper.onWindowFocusChanged(hasFocus);
    }
    super.onWindowFocusChanged(hasFocus);
  }

  public void onFinishSave() {}

  /**
   * Returns a new list per call holding a single OpenActionHelper. DocumentLoaderThread passes it
   * to the importer as the result listeners.
   */
  @Override
  public final List<ImportResultListener> getSections()
  {
    ArrayList<ImportResultListener> list = new ArrayList<>();
    list.add(new OpenActionHelper(this));
    return list;
  }

  public void setContainerView(View view)
  {
    containerView = view;
  }

  /**
   * Points the beam helper at the current document. The file URI is passed only when the file
   * exists, otherwise null. Exceptions from the helper are printed and ignored.
   */
  @Override
  public void setSBeamUris()
  {
    if (DebugLog.isDebugEnabled()) {
      Log.d("Thinkdroid", "SbeamHelper setSBeamUris start");
    }
    ApiTask task = getTask();
    if (task != null)
    {
      DocumentContext context = DocumentContext.getContext(task);
      DocumentBeamSource beamSource = new DocumentBeamSource(context);
      sbeamHelper.document = beamSource;
      try
      {
        String filePath = context.getFilePath();
        File file;
        Uri[] uris;
        if (filePath != null && (file = new File(filePath)).exists()) {
          uris = new Uri[] { Uri.fromFile(file) };
        } else {
          uris = null;
        }
        if (DebugLog.isDebugEnabled()) {
          Log.d("Thinkdroid", "setBeamUris before");
        }
        sbeamHelper.setBeamUris(uris, this);
        if (DebugLog.isDebugEnabled()) {
          Log.d("Thinkdroid", "setBeamUris after");
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else if (DebugLog.isDebugEnabled())
    {
      Log.d("Thinkdroid", "SBeam Error : documentContext = null");
    }
    if (DebugLog.isDebugEnabled()) {
      Log.d("Thinkdroid", "SbeamHelper setSBeamUris end");
    }
  }

  /**
   * Created on first use and reused afterwards.
   */
  @Override
  public final ApiStatus getStatus()
  {
    if (apiStatus == null) {
      apiStatus = new UnsupportedMessageProvider(this);
    }
    return apiStatus;
  }
}
