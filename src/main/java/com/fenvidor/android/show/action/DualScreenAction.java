/*
 * Toggles a dual-screen presentation. It flips the activity's dualScreenAttached flag and sets the
 * visibility of a dual-view surface. When a screen-cast device object is present, it calls that
 * object's setMode by reflection, passing the DUAL constant of the ScreenCastManager.ScreenMode
 * nested type to turn the mode on, or null to turn it off. findScreenModeField does the reflective
 * lookup; afterwards the activity updates its presentation and resumes the slide show.
 */
package com.fenvidor.android.show.action;

import android.util.Log;
import android.view.SurfaceView;

import com.tf.base.TFLog;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.R;

import java.lang.reflect.Field;

public final class DualScreenAction extends ShowAction {
    public DualScreenAction(ShowActivity context, int id) {
        super(context, id);
    }

    /**
     * Scans the declared nested classes for the ScreenMode binary name (with '$'), then that
     * type's declared fields by name. Returns the Field, or null when the class, nested type or
     * field is absent; any exception is printed and logged.
     */
    public static Object findScreenModeField(String modeName) {
        try {
            Class<?>[] declaredClasses = Class.forName("com.sec.android.allshare.screen.ScreenCastManager").getDeclaredClasses();
            for (Class<?> declaredClass : declaredClasses) {
                if (declaredClass.getName().equals("com.sec.android.allshare.screen.ScreenCastManager$ScreenMode")) {
                    for (Field f : declaredClass.getDeclaredFields()) {
                        if (f.getName().equals(modeName)) {
                            return f;
                        }
                    }
                }
            }
            return null;
        } catch (Exception e2) {
            e2.printStackTrace();
            TFLog.warn(TFLog.Category.SHOW, e2.getMessage(), e2);
            return null;
        }
    }

    @Override
    public final boolean runWithoutIntent(ActionBundle bundle) {
        ShowActivity activity = getShowActivity();
        boolean enable = !activity.dualScreenAttached;
        Log.i("ShowActivity", "startDualScreen:null");
        ((SurfaceView) activity.findViewById(R.id.show_drawable_dualview)).setVisibility(findScreenModeField("DUAL") == null ? 0 : 8);
        Object screenCastManager = activity.screenCastDevice;
        if (screenCastManager != null) {
            // If the lookup returned null, the call below throws and the Throwable is caught and
            // printed, so the flag and presentation are still updated afterwards.
            try {
                Field modeField = (Field) findScreenModeField("DUAL");
                // setMode is resolved by the field's own type; reading the static field with
                // get(null) yields the mode value when enabling, and null is passed when
                // disabling.
                screenCastManager.getClass().getDeclaredMethod("setMode", modeField.getType()).invoke(activity.screenCastDevice, new Object[]{enable ? modeField.get(null) : null});
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        activity.dualScreenAttached = enable;
        activity.updatePresentation(enable);
        activity.getSlideShowManager().resumeSlideShow();
        return super.runWithoutIntent(bundle);
    }
}
