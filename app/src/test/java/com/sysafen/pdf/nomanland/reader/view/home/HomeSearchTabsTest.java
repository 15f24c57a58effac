/*
 * Checks that the search screen lists only the documents that belong to the tab it was opened
 * from, with the HWP tab switched off or on. Each test sets the remote flag, then calls
 * searchFrom. searchFrom starts the home, moves the view pager to a tab, waits for that tab's
 * list, taps search and returns the result titles. The flag changes which index holds which type:
 * without HWP, 4 is slides and 5 is text; with HWP, 3 is HWP and 4 is Excel.
 */
package com.sysafen.pdf.nomanland.reader.view.home;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import com.dortalor.sdk.ik_sdk.app.RemoteConfigValues;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.view.home.search.HomeSearchFrag;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search screen lists the documents of the tab it was opened from, with or without the HWP tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeSearchTabsTest {

    @After
    public void closeScreens() {
        DeviceDocuments.closeScreens();
        // The flag is removed after each test, so a test that sets it does not change the tabs of
        // the next one.
        RemoteConfigValues.values.remove("enable_hwp");
    }

    private String budget;
    private String slides;
    private String notes;

    @Before
    public void device() throws Exception {
        DeviceDocuments.prepareStorage();
        // The PDF fills the all-documents tab, and none of the searched tabs should list it.
        DeviceDocuments.addDocument("report.pdf", "%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        budget = DeviceDocuments.addDocument("budget.xlsx", new byte[20]).getName();
        slides = DeviceDocuments.addDocument("slides.pptx", new byte[40]).getName();
        notes = DeviceDocuments.addDocument("notes.txt", "abc".getBytes(StandardCharsets.US_ASCII)).getName();
    }

    private static List<String> searchFrom(int tab) throws InterruptedException {
        HomeFragment home = HomeFileTabsTest.startHome();
        // Passing false switches tabs without smooth scrolling, so the tab changes at once.
        home.getMBinding().homeFragmentContent.homeFragmentViewPager.setCurrentItem(tab, false);
        // The tab's own list must have titles before search is tapped, so the search opens from a
        // loaded tab.
        DeviceDocuments.idleUntil(() -> !HomeFileTabsTest.titles(HomeFileTabsTest.tabList(home, tab)).isEmpty());
        DeviceDocuments.tap(home.getMBinding().homeFragmentContent.btnSearch);
        DeviceDocuments.idleUntil(() -> HomeFileTabsTest.searchFragment(home) != null
                && HomeFileTabsTest.searchFragment(home).getView() != null);
        HomeSearchFrag search = HomeFileTabsTest.searchFragment(home);
        RecyclerView results = search.getView().findViewById(R.id.homeSearchFragment_rcv);
        // The wait ends at the first non-empty result, so the titles returned are the ones shown
        // at that moment.
        DeviceDocuments.idleUntil(() -> !HomeFileTabsTest.titles(results).isEmpty());
        return HomeFileTabsTest.titles(results);
    }

    @Test
    public void withoutTheHwpTabTheSlideAndTextTabsSearchTheirOwnDocuments() throws Exception {
        assertEquals(Arrays.asList(slides), searchFrom(4));
        // The screens are closed so the second call starts a new home instead of reusing the one
        // left on the search screen.
        DeviceDocuments.closeScreens();
        assertEquals(Arrays.asList(notes), searchFrom(5));
    }

    @Test
    public void withTheHwpTabTheExcelTabSearchesTheSheets() throws Exception {
        // The flag is set before searchFrom launches the home, so the tabs are built with the HWP
        // tab included.
        RemoteConfigValues.values.put("enable_hwp", true);
        assertEquals(Arrays.asList(budget), searchFrom(4));
    }

    @Test
    public void theHwpTabSearchesTheHwpDocuments() throws Exception {
        // The HWP file is added only in this test, so the other tests have no HWP document.
        String minutes = DeviceDocuments.addDocument("minutes.hwp", new byte[64]).getName();
        RemoteConfigValues.values.put("enable_hwp", true);
        assertEquals(Arrays.asList(minutes), searchFrom(3));
    }
}
