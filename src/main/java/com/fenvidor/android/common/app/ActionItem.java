/*
 * Base class for a clickable action bound to a host that must be both an Activity and an
 * ActionbarHost. A click or menu selection creates an empty ActionBundle and calls action, which
 * runs beforeAction, the subclass's doIt and fireActionPerformed in that order. When called off
 * the UI thread, action posts those three steps to the host's Handler instead. The static
 * getExtra/setExtra pairs read and write named bundle entries, so callers and doIt exchange an
 * Intent, result code, old and new values or a selection. A registered ActionListener then
 * receives a ValueHolder when the old and new values differ or are both absent.
 */
package com.fenvidor.android.common.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.fenvidor.android.common.widget.IActionbarManager;

public abstract class ActionItem implements MenuItem.OnMenuItemClickListener, View.OnClickListener {
    /**
     * Bundle keys. The static accessors below repeat these strings as literals rather than
     * referring to the constants, so a changed constant must also be changed there.
     */
    public static final String EXTRA_ACTION_TYPE = "thinkdroid.action.type";
    public static final String EXTRA_CLOSEPOPUP = "thinkdroid.action.closepopup";
    public static final String EXTRA_DATA = "thinkdroid.action.data";
    public static final String EXTRA_FILENAME = "thinkdroid.action.filename";
    public static final String EXTRA_INTENT = "thinkdroid.action.intent";
    public static final String EXTRA_KEYEVENT = "thinkdroid.action.keyevent";
    public static final String EXTRA_NEY_VALUE = "thinkdroid.action.new_value";
    public static final String EXTRA_OLD_VALUE = "thinkdroid.action.old_value";
    public static final String EXTRA_PASTE_CLIPDATA = "thinkdroid.action.paste.clipdata";
    public static final String EXTRA_PASTE_CLIPDESCRIPTION = "thinkdroid.action.paste.clipdescription";
    public static final String EXTRA_PREVPOPUP = "thinkdroid.action.previewpopup";
    public static final String EXTRA_RESTART_INPUT = "thinkdroid.action.restart.input";
    public static final String EXTRA_RESULT_CODE = "thinkdroid.action.result_code";
    public static final String EXTRA_SAVE_CALLBACK = "thinkdroid.action.savecallback";
    public static final String EXTRA_SELECTED = "thinkdroid.action.selected";
    public static final String EXTRA_STRING = "thinkdroid.action.string";
    /**
     * Sentinel that beforeAction stores as the selected value, instead of a color Integer, when
     * the result Intent's automatic extra is true; as a plain Object it equals only itself.
     */
    public static final Object SELECTED_AUTOMATIC = new Object();
    
    /**
     * Host given at construction. getActivity casts it to Activity and action casts that back to
     * ActionbarHost, so a host that is not both raises ClassCastException.
     */
    private com.fenvidor.android.common.widget.ActionbarHost mActivity;
    private int mActionID;
    private ActionListener mActionListener;
    protected boolean isSelected;
    public Object object;

    /**
     * Only when the bundle holds an Intent, a result code of -1 and a color extra on that Intent
     * does this rewrite the selected entry. Any Throwable while reading the extras is swallowed,
     * so doIt still runs. It then calls restartInput unless the bundle explicitly stores false for
     * the restart flag.
     */
    private void beforeAction(ActionBundle bundle) {
        Intent extraIntent = getExtraIntent(bundle);
        Integer extraResultCode = getExtraResultCode(bundle);
        if ((extraIntent != null) && (extraResultCode != null) && (extraResultCode.intValue() == -1)) {
            try {
                if (extraIntent.hasExtra("color")) {
                    Object objAutomatic = SELECTED_AUTOMATIC;
                    // Example: automatic=true stores SELECTED_AUTOMATIC; automatic absent or false
                    // with color 0xFF0000FF stores Integer 0xFF0000FF. The Color.BLACK default is
                    // never reached here because hasExtra already required a color.
                    boolean boolAuto = extraIntent.getBooleanExtra("automatic", false);
                    if (!boolAuto) {
                        objAutomatic = Integer.valueOf(extraIntent.getIntExtra("color", Color.BLACK));
                    }
                    setExtraSelected(bundle, objAutomatic);
                }
            } catch (Throwable t) {
                // do nothing
            }
        }
        if (isExtraRestartInput(bundle)) {
            restartInput();
        }
    }

    /**
     * Trace: old=1, new=2 sets the flag through !new.equals(old) and fires. Old=1, new=1 leaves
     * both checks false, so nothing fires. Old=null, new=1 gives !1.equals(null), which is true,
     * and fires. The local flag, despite its name, is true when the listener should be called.
     */
    private void fireActionPerformed(ActionBundle bundle) {
        if (mActionListener != null) {
            Object oldValue = getExtraOldValue(bundle);
            Object newValue = getExtraNewValue(bundle);
            // fires when both values are absent or when they differ
            boolean equal = (newValue == null) && (oldValue == null);
            if (!equal && (newValue != null)) {
                equal = newValue.equals(oldValue) == false;
            }
            if (!equal && (oldValue != null)) {
                equal = oldValue.equals(newValue) == false;
            }

            if (equal) {
                ActionListener listener = mActionListener;
                // The listener gets the action id, the bundle's action type string (null if unset)
                // and both values.
                ValueHolder value = new ValueHolder(mActionID, getExtraActionType(bundle), oldValue, newValue);
                
                listener.actionPerformed(value);
            }
        }
    }

    /**
     * Each getter returns null for a null bundle or a missing key and casts the stored object, so
     * a value of another type under the key raises ClassCastException.
     */
    public static String getExtraActionType(ActionBundle bundle) {
        String value = null;
        if (bundle != null) {
            value = (String)bundle.getValue("thinkdroid.action.type");
        } 
        return value;
    }

    public static Boolean getExtraClosePopup(ActionBundle bundle) {
        Boolean value = null;
        if (bundle != null) {
            value = (Boolean)bundle.getValue("thinkdroid.action.closepopup");
        }
        return value;
    }

    public static Uri getExtraData(ActionBundle bundle) {
        Uri value = null;
        if (bundle != null) {
            value = (Uri)bundle.getValue("thinkdroid.action.data");
        }
        return value;
    }

    public static String getExtraFileName(ActionBundle bundle) {
        String value = null;
        if (bundle != null) {
            value = (String)bundle.getValue("thinkdroid.action.filename");
        }
        return value;
    }

    public static Intent getExtraIntent(ActionBundle bundle) {
        Intent value = null;
        if (bundle != null) {
            value = (Intent)bundle.getValue("thinkdroid.action.intent");
        }
        return value;
    }

    public static KeyEvent getExtraKeyEvent(ActionBundle bundle) {
        KeyEvent value = null;
        if (bundle != null) {
            value = (KeyEvent)bundle.getValue("thinkdroid.action.keyevent");
        }
        return value;
    }

    public static Object getExtraNewValue(ActionBundle bundle) {
        Object value = null;
        if (bundle != null) {
            value = bundle.getValue("thinkdroid.action.new_value");
        }
        return value;
    }

    public static Object getExtraOldValue(ActionBundle bundle) {
        Object value = null;
        if (bundle != null) {
            value = bundle.getValue("thinkdroid.action.old_value");
        }
        return value;
    }

    public static Boolean getExtraPrevPopup(ActionBundle bundle) {
        Boolean value = null;
        if (bundle != null) {
            value = (Boolean)bundle.getValue("thinkdroid.action.previewpopup");
        }
        return value;
    }

    public static Integer getExtraResultCode(ActionBundle bundle) {
        Integer value = null;
        if (bundle != null) {
            value = (Integer)bundle.getValue("thinkdroid.action.result_code");
        }
        return value;
    }

    public static Object getExtraSelected(ActionBundle bundle) {
        Object value = null;
        if (bundle != null) {
            value = bundle.getValue("thinkdroid.action.selected");
        }
        return value;
    }

    public static String getExtraString(ActionBundle bundle) {
        String value = null;
        if (bundle != null) {
            value = (String)bundle.getValue("thinkdroid.action.string");
        }
        return value;
    }

    /**
     * Unlike the other getters this defaults to true for both a null bundle and a missing key, so
     * restartInput runs unless a caller stored false. A key present with a null value fails when
     * unboxed.
     */
    public static boolean isExtraRestartInput(ActionBundle bundle) {
        boolean result = true;
        if (bundle != null) {
            if (bundle.containsKey("thinkdroid.action.restart.input")) {
                result = ((Boolean)bundle.getValue("thinkdroid.action.restart.input")).booleanValue();
            }
        }
        return result;
    }

    /**
     * Setters do not check the bundle, so a null bundle throws NullPointerException. The int and
     * boolean setters autobox, matching the Integer and Boolean casts in the getters.
     */
    public static void setExtraActionType(ActionBundle bundle, String value) {
        bundle.putValue("thinkdroid.action.type", value);
    }

    public static void setExtraClosePopup(ActionBundle bundle, Boolean value) {
        bundle.putValue("thinkdroid.action.closepopup", value);
    }

    public static void setExtraData(ActionBundle bundle, Uri value) {
        bundle.putValue("thinkdroid.action.data", value);
    }

    public static void setExtraFileName(ActionBundle bundle, String value) {
        bundle.putValue("thinkdroid.action.filename", value);
    }

    public static void setExtraIntent(ActionBundle bundle, Intent value) {
        bundle.putValue("thinkdroid.action.intent", value);
    }

    public static void setExtraKeyEvent(ActionBundle bundle, KeyEvent value) {
        bundle.putValue("thinkdroid.action.keyevent", value);
    }

    public static void setExtraNewValue(ActionBundle bundle, Object value) {
        bundle.putValue("thinkdroid.action.new_value", value);
    }

    public static void setExtraOldValue(ActionBundle bundle, Object value) {
        bundle.putValue("thinkdroid.action.old_value", value);
    }

    public static void setExtraPrevPopup(ActionBundle bundle, Boolean value) {
        bundle.putValue("thinkdroid.action.previewpopup", value);
    }

    public static void setExtraRestartInput(ActionBundle bundle, boolean value) {
        bundle.putValue("thinkdroid.action.restart.input", value);
    }

    public static void setExtraResultCode(ActionBundle bundle, int value) {
        bundle.putValue("thinkdroid.action.result_code", value);
    }

    public static void setExtraSelected(ActionBundle bundle, Object value) {
        bundle.putValue("thinkdroid.action.selected", value);
    }

    public static void setExtraString(ActionBundle bundle, String value) {
        bundle.putValue("thinkdroid.action.string", value);
    }

    public ActionItem(com.fenvidor.android.common.widget.ActionbarHost actionbar, int actionID) {
        mActivity = actionbar;
        mActionID = actionID;
    }

    /**
     * The order matters: beforeAction may rewrite the selected entry before doIt reads it, and
     * fireActionPerformed compares old and new values that doIt may have stored. Off the UI thread
     * the same sequence is posted, so action returns before the steps run.
     */
    public void action(final ActionBundle bundle) {
        if (((com.fenvidor.android.common.widget.ActionbarHost)getActivity()).isUiThread()) {
            beforeAction(bundle);
            doIt(bundle);
            fireActionPerformed(bundle);
        }
        else {
            ((com.fenvidor.android.common.widget.ActionbarHost)getActivity()).getHandler().post(new Runnable() {
                @Override
                public final void run() {
                    beforeAction(bundle);
                    doIt(bundle);
                    fireActionPerformed(bundle);
                }
            });
        }
    }

    /**
     * Subclasses do the work here, reading arguments from the bundle and optionally storing old
     * and new values; action always calls it between beforeAction and fireActionPerformed.
     */
    @SuppressWarnings("hiding")
    public abstract void doIt(ActionBundle bundle);

    public int getActionID() {
        return mActionID;
    }

    public IActionbarManager getActionbarManager() {
        return mActivity.getActionbarManager();
    }

    /**
     * Fails with ClassCastException if the host is not an Activity.
     */
    public Activity getActivity() {
        return (Activity) mActivity;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void onClick(View view) {
        // A fresh empty bundle means beforeAction only triggers restartInput, and the listener
        // fires unless doIt stores equal old and new values.
        ActionBundle bundle = new ActionBundle();
        action(bundle);

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ActionBundle bundle = new ActionBundle();
        action(bundle);
        // True reports the menu click as consumed.
        return true;
    }

    public void onPrepareMenuItem(MenuItem item) {
    }

    public void removeActionListener() {
        mActionListener = null;
    }

    /**
     * Hook called from beforeAction unless the bundle sets the restart flag to false; it does
     * nothing here.
     */
    public void restartInput() {
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public void setSelected(boolean value) {
        isSelected = value;
    }
}
