/*
 * Text field for editing comments that starts read-only and keeps itself in mode 1. Entering mode
 * 1 drops the key listener, movement method, focus and soft keyboard, and tells a
 * CommentModeListener of the change. In mode 2, edits set textChanged, and Back either hides the
 * keyboard or leaves the mode. Paste rewrites text that comes from the app's own copy provider,
 * and the Editable factory strips underline spans from inserted text.
 */
package com.fenvidor.android.show.comment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.Editable;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tf.base.DebugLog;
import com.fenvidor.android.common.provider.CopyProvider;
import com.fenvidor.android.common.util.KeyboardUtils;
import com.fenvidor.android.common.widget.TFCommonEditText;
import com.fenvidor.android.show.ShowActivity;

public class ShowCommentEditText
  extends TFCommonEditText
{
  /**
   * Cleared by init, after which paste goes through the clipboard rewriting path.
   */
  private boolean inputReady = true;
  private int mode;
  private CommentModeListener modeListener;
  private boolean needsFactory = true;
  /**
   * Set on any text change in mode 2; this class never clears it.
   */
  boolean textChanged;
  
  public ShowCommentEditText(Context context)
  {
    this(context, null);
  }
  
  public ShowCommentEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }
  
  public ShowCommentEditText(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init();
  }
  
  /**
   * Returns true only when the primary clip's first item is a URI of the copy provider's content
   * type and the first row's mime_type is "text". A failed query is printed, and the cursor is
   * closed in every case.
   */
  private boolean hasCopiedText(ClipboardManager clipboard)
  {
    ClipData localClipData = clipboard.getPrimaryClip();
    if (localClipData != null)
    {
      Uri localUri = localClipData.getItemAt(0).getUri();
      if (localUri != null)
      {
        ContentResolver localContentResolver = getContext().getContentResolver();
        if ("vnd.thinkfree.cursor.item/vnd.tf.thinkdroid.copy".equals(localContentResolver.getType(localUri)))
        {
          Cursor localCursor = localContentResolver.query(localUri, CopyProvider.READ_COPY_PROJECTION, null, null, null);
          if (localCursor != null)
          {
            try
            {
              if ((localCursor.moveToFirst()) && ("text".equals(localCursor.getString(localCursor.getColumnIndex("mime_type"))))) {
                return true;
              }
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
            }
            finally
            {
              localCursor.close();
            }
          }
        }
      }
    }
    return false;
  }
  
  private void init()
  {
    // mode starts at 0, so this first call runs the full switch to mode 1, including
    // ShowActivity.refreshEditUi and hiding the keyboard; the listener is still null at this
    // point.
    setMode(1);
    if (this.inputReady) {
      this.inputReady = false;
    }
    // The factory is installed once, so every Editable this view creates drops underline spans on
    // insert.
    if (this.needsFactory)
    {
      Editable.Factory localFactory = new Editable.Factory()
      {
        @Override
        public final Editable newEditable(CharSequence source)
        {
          return new UnderlineStripEditable(source);
        }
      };
      setEditableFactory(localFactory);
      this.needsFactory = false;
    }
    setBackgroundColor(0);
  }
  
  private boolean isCommentMode()
  {
    return 2 == this.mode;
  }
  
  // Always switches to mode 1, whatever the argument
  private void setMode(int requestedMode)
  {
    int i = this.mode;
    // The work and the listener callback happen only when the mode actually changes, and the
    // listener receives the old mode first.
    if (i != 1)
    {
      this.mode = 1;
      ShowActivity.refreshEditUi();
      setKeyListener(null);
      setMovementMethod(null);
      setSoftInputVisible(false);
      clearFocus();
      if (this.modeListener != null) {
        this.modeListener.onModeChanged(i, 1);
      }
    }
    if (DebugLog.isDebugEnabled())
    {
      String str = Integer.toHexString(getInputType());
      int j = getImeOptions();
      Log.d("ShowCommentEditText", "Input Type: 0x" + str + ", IME Options: 0x" + Integer.toHexString(j));
    }
  }
  
  /**
   * Together with the null default movement method, this keeps the field non-editable by default.
   */
  @Override
  public boolean getDefaultEditable()
  {
    return false;
  }
  
  @Override
  public MovementMethod getDefaultMovementMethod()
  {
    return null;
  }
  
  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event)
  {
    // Only Back in mode 2 is consumed, and every other key goes on to the IME as usual. Both the
    // down and up events of Back are consumed, but only the up event acts.
    if ((!isCommentMode()) || (KeyEvent.KEYCODE_BACK != keyCode)) {
      return false;
    }
    if (event.getAction() == KeyEvent.ACTION_UP)
    {
      Activity localActivity = (Activity)getContext();
      int softInputMode = localActivity.getWindow().getAttributes().softInputMode;
      // 0xF0 and 0xF are the adjust and state masks of the window's softInputMode.
      int adjust = softInputMode & 0xF0;
      if (DebugLog.isDebugEnabled()) {
        Log.d("ShowCommentUtils", "[soft input] state: " + (softInputMode & 0xF) + ", adjust: " + adjust);
      }
      // The height test runs whenever bit 0x20 is clear, since a set 0x20 also makes the 0x30 test
      // fail; with that bit set, Back always switches to mode 1.
      if (((softInputMode & 0x20) == 0) || ((softInputMode & 0x30) == 0))
      {
        View localView = localActivity.getWindow().getDecorView();
        int decorHeight = localView.getHeight();
        int contentHeight = localActivity.findViewById(android.R.id.content).getHeight();
        // While the keyboard covers a quarter of the window or more, Back only hides it
        if ((decorHeight > 0) && (contentHeight > 0) && (contentHeight < Math.round(decorHeight * 0.75D))) {
          setSoftInputVisible(false);
        } else {
          setMode(1);
        }
      }
      else
      {
        setMode(1);
      }
    }
    return true;
  }
  
  @Override
  public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
  {
    if (isCommentMode())
    {
      if (DebugLog.isDebugEnabled())
      {
        String str = text.getClass().getSimpleName();
        int i = text.length();
        Log.d("ShowCommentEditText", "CharSequence(type): " + str + ", length: " + i + ", start: " + start + ", before: " + lengthBefore + ", after: " + lengthAfter);
      }
      this.textChanged = true;
    }
  }
  
  @Override
  public boolean onTextContextMenuItem(int id)
  {
    boolean bool;
    // Menu items other than paste, and paste while inputReady is set, go straight to the
    // superclass.
    if ((android.R.id.paste == id) && (!this.inputReady))
    {
      ClipboardManager localClipboardManager = (ClipboardManager)getContext().getSystemService("clipboard");
      ClipData localOriginalClip = null;
      // Pastes a copy with vertical tabs turned into line breaks, then restores the original clip
      if (hasCopiedText(localClipboardManager))
      {
        ClipData localClipData = localClipboardManager.getPrimaryClip();
        ClipData localTemporaryClip;
        // Only text from the app's own copy provider is rewritten; any other clip is pasted as it
        // is.
        if (localClipData != null)
        {
          // Only the first item's text is copied, and each character is checked one by one.
          CharSequence localCharSequence = localClipData.getItemAt(0).coerceToText(getContext());
          StringBuilder localStringBuilder = new StringBuilder();
          int j = localCharSequence.length();
          for (int k = 0; k < j; k++)
          {
            char c = localCharSequence.charAt(k);
            if (DebugLog.isDebugEnabled()) {
              Log.d("ShowCommentEditText", "char: " + c + "(0x" + Integer.toHexString(c) + ")");
            }
            if (c == '\013') {
              c = '\n';
            }
            localStringBuilder.append(c);
          }
          localTemporaryClip = ClipData.newPlainText("TemporaryClipForPasteAction", localStringBuilder);
        }
        else
        {
          localTemporaryClip = null;
        }
        if (localTemporaryClip != null)
        {
          localClipboardManager.setPrimaryClip(localTemporaryClip);
          localOriginalClip = localClipData;
        }
      }
      bool = super.onTextContextMenuItem(id);
      if (localOriginalClip != null) {
        localClipboardManager.setPrimaryClip(localOriginalClip);
      }
    }
    else
    {
      bool = super.onTextContextMenuItem(id);
    }
    return bool;
  }
  
  /**
   * Returns whether the input method accepted the request, or false when no InputMethodManager is
   * available.
   */
  private boolean setSoftInputVisible(boolean visible)
  {
    boolean bool = false;
    InputMethodManager localInputMethodManager = (InputMethodManager)getContext().getSystemService("input_method");
    if (localInputMethodManager != null)
    {
      if (DebugLog.isDebugEnabled()) {
        Log.d("ShowCommentEditText", "is active: " + localInputMethodManager.isActive(this));
      }
      if (visible) {
        bool = KeyboardUtils.showKeyboard(localInputMethodManager, this, 0, null);
      } else {
        bool = localInputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
      }
    }
    return bool;
  }
  
  public void setOnModeChangeListener(CommentModeListener listener)
  {
    this.modeListener = listener;
  }
}
