/*
 * Checks that a display setting changed on either settings screen reaches the engine of an already
 * open viewer. The test opens a one-page document and reads engine options through the Robolectric
 * shadow of the view's engine. It then turns paragraph marks on in the preference activity started
 * from the options menu, and control marks on in the in-viewer fragment, checking after each
 * change that the engine option reads 1. The fragment must show the change made on the preference
 * screen, so the two steps only work in this order.
 */
package com.lordedor.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;

import androidx.appcompat.widget.SwitchCompat;
import androidx.test.core.app.ApplicationProvider;

import com.lordedor.SettingHwpFragment;

import com.sysafen.pdf.nomanland.reader.view.home.DeviceDocuments;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import kr.co.lordedor.hancomviewer.viewer.R;

/** Both settings screens write the store the viewer reads, with the viewer's defaults. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HwpViewerSettingsTest {
    @After
    public void closeViewers() {
        // Runs after every test so that screens still open through DeviceDocuments do not carry
        // over into the next test.
        DeviceDocuments.closeScreens();
    }

    private final Context context = ApplicationProvider.getApplicationContext();

    private static int option(HwpViewerActivity activity, int option) {
        // Shadow.extract returns the shadow attached to the viewer's engine object; its getOption
        // reports the engine's value for that option key.
        ShadowLordedorOfficeEngine engine = Shadow.extract(activity.getMLordedorOfficeView().getEngine());
        return engine.getOption(option);
    }

    @Test
    public void aChangedSettingIsWhatTheViewerUses() throws Exception {
        HwpViewerActivity activity = HwpViewerActivityTest.open(context,
            HwpTestFiles.write(context, "settings.hwp", 1, "text", false));
        // These are the values before anything changes: page layout is on (1) and paragraph marks
        // are off (0).
        assertEquals(1, option(activity, LordedorOfficeEngine.HWP_OPTION_SHOW_PAGE_LAYOUT));
        assertEquals(0, option(activity, LordedorOfficeEngine.HWP_OPTION_SHOW_PARAGRAPH_MARKS));

        // the options menu's preference screen
        assertTrue(shadowOf(activity).clickMenuItem(R.id.lordedor_viewer_menu_preference));
        // The menu click only records the intent it started; the preference activity is then built
        // from that same intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        HwpViewerPreferenceActivity preferences =
            Robolectric.buildActivity(HwpViewerPreferenceActivity.class, started).setup().get();
        CheckBoxPreference paragraphMarks = (CheckBoxPreference) preferences.findPreference("hwp_show_paragraph_marks");
        assertFalse(paragraphMarks.isChecked());
        // Only setting the checkbox sits between this call and the assertion, with no restart or
        // resume of the viewer.
        paragraphMarks.setChecked(true);
        assertEquals(1, option(activity, LordedorOfficeEngine.HWP_OPTION_SHOW_PARAGRAPH_MARKS));

        // the in-viewer settings fragment
        SettingHwpFragment fragment = SettingHwpFragment.Companion.newInstance();
        // The fragment is pushed into the main frame container, and waitUntil polls until it is
        // resumed so that getView is not null.
        activity.pushScreenWithAnimate(fragment, null, SettingHwpFragment.class.getName(),
            com.sysafen.pdf.nomanland.reader.R.id.hwpMainFrameLayoutContainer);
        HwpViewerActivityTest.waitUntil(fragment::isResumed);
        SwitchCompat paragraphSwitch = fragment.getView().findViewById(com.sysafen.pdf.nomanland.reader.R.id.settingHwp_paragraph_marks);
        SwitchCompat controlSwitch = fragment.getView().findViewById(com.sysafen.pdf.nomanland.reader.R.id.settingHwp_control_marks);
        // The paragraph switch starts checked because of the preference screen's change, while
        // control marks are still at the default, off.
        assertTrue(paragraphSwitch.isChecked());
        assertFalse(controlSwitch.isChecked());
        controlSwitch.setChecked(true);
        assertEquals(1, option(activity, LordedorOfficeEngine.HWP_OPTION_SHOW_CONTROL_MARKS));
    }
}
