/*
 * Checks the home screen's file tabs, the tab bar and bottom bar that turn the pager, the sort
 * dialog and the search screen. Setup writes four documents of different types into Documents.
 * startHome launches the main activity and waits until the first tab shows at least four rows.
 * Other home tests reuse the static helpers. Tests that turn on the remote HWP setting remove it
 * in finally, so later tests do not see it. Tests in native graphics mode measure real text layout
 * and pixels.
 */
package com.sysafen.pdf.nomanland.reader.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.dortalor.sdk.ik_sdk.app.RemoteConfigValues;
import com.sysafen.pdf.nomanland.reader.MainAct;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentHeaderBinding;
import com.sysafen.pdf.nomanland.reader.databinding.HomeFragmentContentBinding;
import com.sysafen.pdf.nomanland.reader.tools.Device;
import com.sysafen.pdf.nomanland.reader.view.home.search.HomeSearchFrag;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The home screen's file tabs list the documents on the device's storage, sorted and searched. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFileTabsTest {

    /**
     * Closes every activity launched during the test, so none of them outlives it.
     */
    @After
    public void closeScreens() {
        DeviceDocuments.closeScreens();
    }

    private String report;
    private String letter;
    private String budget;
    private String notes;

    @Before
    public void device() throws Exception {
        DeviceDocuments.prepareStorage();
        // The sizes are 9, 300, 20 and 3 bytes; only the names are kept, because the tests compare
        // row titles.
        report = DeviceDocuments.addDocument("report.pdf", "%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII)).getName();
        letter = DeviceDocuments.addDocument("letter.docx", new byte[300]).getName();
        budget = DeviceDocuments.addDocument("budget.xlsx", new byte[20]).getName();
        notes = DeviceDocuments.addDocument("notes.txt", "abc".getBytes(StandardCharsets.US_ASCII)).getName();
    }

    /** The file names shown by the rows of a list, top to bottom. */
    static List<String> titles(RecyclerView list) {
        // Reads each laid-out row's title in child order. Rows outside the visible area are not
        // children and are not counted. A null list gives an empty result, so waits can poll
        // before a tab exists.
        List<String> names = new ArrayList<>();
        if (list == null) return names;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.itemHomeDetail_tvTitle);
            if (title != null) names.add(title.getText().toString());
        }
        return names;
    }

    static RecyclerView tabList(HomeFragment home, int position) {
        // Finds the page fragment tagged "f" followed by the position. The result is null until
        // that page has a fragment with a view.
        Fragment tab = home.getChildFragmentManager().findFragmentByTag("f" + position);
        return tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.homeChild_rcv);
    }

    static HomeFragment startHome() throws InterruptedException {
        FragmentActivity main = DeviceDocuments.launch(MainAct.class, null);
        HomeFragment home = ((MainAct) main).getHomeFragment();
        // The wait for at least four rows matches the four setup documents; a test that adds a
        // fifth still gets past this wait once four rows show.
        DeviceDocuments.idleUntil(() -> titles(tabList(home, 0)).size() >= 4);
        return home;
    }

    @Test
    public void theTabsListTheDocumentsOfTheirType() throws Exception {
        HomeFragment home = startHome();
        List<String> all = titles(tabList(home, 0));
        // Tab 0 lists every document. Without the HWP tab, page 1 holds only the PDF and page 3
        // only the xlsx.
        assertTrue(all.toString(), all.containsAll(Arrays.asList(report, letter, budget, notes)));
        assertEquals(4, all.size());

        // the bottom bar's PDF item turns the pager to the PDF tab, which lists the PDF alone
        home.getMBinding().homeFragmentContent.homeFragmentViewPager.setCurrentItem(1, false);
        DeviceDocuments.idleUntil(() -> !titles(tabList(home, 1)).isEmpty());
        assertEquals(Arrays.asList(report), titles(tabList(home, 1)));
        home.getMBinding().homeFragmentContent.homeFragmentViewPager.setCurrentItem(3, false);
        DeviceDocuments.idleUntil(() -> !titles(tabList(home, 3)).isEmpty());
        assertEquals(Arrays.asList(budget), titles(tabList(home, 3)));
    }

    @Test
    public void theHwpTabIsShownWhenTheRemoteSettingEnablesIt() throws Exception {
        // The setting is put in before startHome, so the tab bar is built with seven tabs, HWP
        // sits at 3 and Excel moves to 4. Only minutes.hwp shows on the HWP page.
        String minutes = DeviceDocuments.addDocument("minutes.hwp", new byte[64]).getName();
        RemoteConfigValues.values.put("enable_hwp", true);
        try {
            HomeFragment home = startHome();
            com.google.android.material.tabs.TabLayout tabs = home.getMBinding().homeFragmentContent.homeFragmentPlayTabLayout.getTabLayout();
            assertEquals(7, tabs.getTabCount());
            assertEquals("HWP", tabs.getTabAt(3).getText().toString());
            home.getMBinding().homeFragmentContent.homeFragmentViewPager.setCurrentItem(3, false);
            DeviceDocuments.idleUntil(() -> !titles(tabList(home, 3)).isEmpty());
            assertEquals(Arrays.asList(minutes), titles(tabList(home, 3)));
            home.getMBinding().homeFragmentContent.homeFragmentViewPager.setCurrentItem(4, false);
            DeviceDocuments.idleUntil(() -> !titles(tabList(home, 4)).isEmpty());
            assertEquals(Arrays.asList(budget), titles(tabList(home, 4)));
        } finally {
            RemoteConfigValues.values.remove("enable_hwp");
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachRowShowsItsWholeFileNameOnAPhone() throws Exception {
        HomeFragment home = startHome();
        RecyclerView list = tabList(home, 0);
        // Ellipsis count 0 on the title's first line means nothing was cut. Native graphics mode
        // is what gives the text a real measured width.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.itemHomeDetail_tvTitle);
            assertEquals(title.getText() + " cut short", 0, title.getLayout().getEllipsisCount(0));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachTabLabelReadsWholeOnOneLine() throws Exception {
        HomeFragment home = startHome();
        com.google.android.material.tabs.TabLayout tabs = home.getMBinding().homeFragmentContent.homeFragmentPlayTabLayout.getTabLayout();
        // Each TextView in a tab's view must take one line with no ellipsis; any other children of
        // the tab are skipped.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            ViewGroup tab = tabs.getTabAt(i).view;
            for (int j = 0; j < tab.getChildCount(); j++) {
                if (!(tab.getChildAt(j) instanceof TextView)) continue;
                TextView label = (TextView) tab.getChildAt(j);
                assertEquals(label.getText() + " broken", 1, label.getLineCount());
                assertEquals(label.getText() + " cut short", 0, label.getLayout().getEllipsisCount(0));
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aColouredTabsHeaderStandsOnTheTabsColour() throws Exception {
        HomeFragment home = startHome();
        HomeFragmentContentBinding content = home.getMBinding().homeFragmentContent;
        // Tab 1 (PDF) is tapped, then the looper runs for a second before the whole window is
        // drawn into a bitmap.
        DeviceDocuments.tap(content.homeFragmentPlayTabLayout.getTabLayout().getTabAt(1).view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = home.requireActivity().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // the search button's corner (its padding) shows what the header stands on, the PDF tab's colour, not white
        int[] at = new int[2];
        // The pixel 2 px into the search button's top-left corner is compared as hex strings, so a
        // failure prints readable colours.
        content.btnSearch.getLocationInWindow(at);
        assertEquals(Integer.toHexString(ContextCompat.getColor(home.requireContext(), R.color.color_tab_view_pdf)),
                Integer.toHexString(shot.getPixel(at[0] + 2, at[1] + 2)));
        // and the picked tab's label is told apart from the others'
        ColorStateList labels = content.homeFragmentPlayTabLayout.getTabLayout().getTabTextColors();
        // The selected state's text colour must differ from the default one.
        assertNotEquals(labels.getDefaultColor(), labels.getColorForState(new int[]{android.R.attr.state_selected}, 0));
    }

    @Test
    public void theBottomBarMarksTheSlideTabThePagerTurnedTo() throws Exception {
        HomeFragmentContentBinding content = startHome().getMBinding().homeFragmentContent;
        // Without HWP, pages and bar items share indices, so page 4 must mark bar item 4.
        content.homeFragmentViewPager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, content.homeFragmentBottomBar.getItemActiveIndex());
    }

    @Test
    public void withTheHwpTabEachPageAfterItMarksItsOwnBarItem() throws Exception {
        RemoteConfigValues.values.put("enable_hwp", true);
        try {
            HomeFragmentContentBinding content = startHome().getMBinding().homeFragmentContent;
            com.google.android.material.tabs.TabLayout tabs = content.homeFragmentPlayTabLayout.getTabLayout();
            // the HWP tab (3) has no bar item; the tabs Excel, Slide and Text stand at 4, 5 and 6, their bar items at 3, 4 and 5
            DeviceDocuments.tap(tabs.getTabAt(3).view);
            // Tapping the HWP tab must not mark item 3, which belongs to Excel.
            assertNotEquals(3, content.homeFragmentBottomBar.getItemActiveIndex());
            for (int tab = 4; tab <= 6; tab++) {
                DeviceDocuments.tap(tabs.getTabAt(tab).view);
                // The bar child at the active index is read as a TextView, and its label must
                // equal the tapped tab's label. For example, tab 5 (Slide) marks item 4.
                TextView marked = (TextView) content.homeFragmentBottomBar.getChildAt(content.homeFragmentBottomBar.getItemActiveIndex());
                assertEquals(tabs.getTabAt(tab).getText().toString(), marked.getText().toString());
            }
            // and a tap on the bar's Excel item turns the pager to the Excel tab
            DeviceDocuments.tap(content.homeFragmentBottomBar.getChildAt(3));
            assertEquals(4, content.homeFragmentViewPager.getCurrentItem());
        } finally {
            RemoteConfigValues.values.remove("enable_hwp");
        }
    }

    @Test
    public void theSortDialogOrdersTheListByTheChosenField() throws Exception {
        HomeFragment home = startHome();
        DeviceDocuments.tap(home.getMBinding().homeFragmentContent.btnSort);
        // The wait checks both the activity's views and dialog fragments for the sort dialog's
        // apply button.
        DeviceDocuments.idleUntil(() -> home.requireActivity().findViewById(R.id.dialogSelectSort_btnApply) != null
                || dialogView(home) != null);
        View dialog = dialogView(home);
        DeviceDocuments.tap(dialog.findViewById(R.id.dialogSelectSort_cbName));
        DeviceDocuments.tap(dialog.findViewById(R.id.dialogSelectSort_cbAsc));
        DeviceDocuments.tap(dialog.findViewById(R.id.dialogSelectSort_btnApply));
        // Ascending by name gives budget, letter, notes, report; after the second round,
        // descending gives the reverse.
        List<String> byName = Arrays.asList(budget, letter, notes, report);
        DeviceDocuments.idleUntil(() -> titles(tabList(home, 0)).equals(byName));
        assertEquals(byName, titles(tabList(home, 0)));

        DeviceDocuments.tap(home.getMBinding().homeFragmentContent.btnSort);
        DeviceDocuments.idleUntil(() -> dialogView(home) != null);
        dialog = dialogView(home);
        // the dialog opens on the stored choice: name, ascending
        assertTrue(((android.widget.RadioButton) dialog.findViewById(R.id.dialogSelectSort_cbName)).isChecked());
        DeviceDocuments.tap(dialog.findViewById(R.id.dialogSelectSort_cbDes));
        DeviceDocuments.tap(dialog.findViewById(R.id.dialogSelectSort_btnApply));
        List<String> byNameDescending = Arrays.asList(report, notes, letter, budget);
        DeviceDocuments.idleUntil(() -> titles(tabList(home, 0)).equals(byNameDescending));
        assertEquals(byNameDescending, titles(tabList(home, 0)));
    }

    @Test
    public void theSearchScreenListsTheDocumentsWhoseNameHoldsTheQuery() throws Exception {
        HomeFragment home = startHome();
        // the header's search bar shows only on the screen that gives it its action, not as a dead word on the home
        assertFalse(home.getHeaderView().getBinding().baseHeaderSearchBar.isShown());
        Device.touch(home.getMBinding().homeFragmentContent.btnSearch);
        DeviceDocuments.idleUntil(() -> searchFragment(home) != null && searchFragment(home).getView() != null);
        HomeSearchFrag search = searchFragment(home);
        RecyclerView results = search.getView().findViewById(R.id.homeSearchFragment_rcv);
        // "ter" occurs only in letter.docx, and later "port" only in report.pdf.
        type(search.getView().findViewById(androidx.appcompat.R.id.search_src_text), "ter");
        DeviceDocuments.idleUntil(() -> titles(results).equals(Arrays.asList(letter)));
        assertEquals(Arrays.asList(letter), titles(results));

        // the field's close clears the word, then closes the field; the search bar's word opens it again
        FragmentHeaderBinding header = search.getHeaderView().getBinding();
        // The first touch on close clears the word, so all four documents return. The second touch
        // hides the field, and a touch on the hint reopens it.
        Device.touch(header.headerSearchSearchView.findViewById(androidx.appcompat.R.id.search_close_btn));
        DeviceDocuments.idleUntil(() -> titles(results).size() == 4);
        Device.touch(header.headerSearchSearchView.findViewById(androidx.appcompat.R.id.search_close_btn));
        assertFalse(header.headerSearchSearchView.findViewById(androidx.appcompat.R.id.search_src_text).isShown());
        Device.touch(header.baseHeaderSearchBarTvHint);
        type(search.getView().findViewById(androidx.appcompat.R.id.search_src_text), "port");
        DeviceDocuments.idleUntil(() -> titles(results).equals(Arrays.asList(report)));
        assertEquals(Arrays.asList(report), titles(results));

        // the search header's back leaves for the home
        Device.touch(header.rlSearchHeaderBack);
        // Either the search fragment was removed or its view was destroyed; both count as having
        // left.
        DeviceDocuments.idleUntil(() -> searchFragment(home) == null || searchFragment(home).getView() == null);
        assertTrue("the search screen stayed", searchFragment(home) == null || searchFragment(home).getView() == null);
    }

    /** A user's typing: a tap on the field, then the keyboard puts in the word. */
    static void type(View field, String word) {
        // The touch must give the field focus before the keyboard's input connection commits the
        // word. The final idle runs whatever work the change posted.
        Device.touch(field);
        assertTrue("the field did not take the tap", field.hasFocus());
        field.onCreateInputConnection(new EditorInfo()).commitText(word, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static HomeSearchFrag searchFragment(HomeFragment home) {
        // The search screen lives in the activity's fragment manager under its class name, and
        // this returns null until it has been opened.
        return (HomeSearchFrag) home.requireActivity().getSupportFragmentManager().findFragmentByTag(HomeSearchFrag.class.getName());
    }

    static View dialogView(HomeFragment home) {
        // Returns the view of the first dialog fragment that has a view holding the sort dialog's
        // apply button, or null if none does.
        for (Fragment f : home.requireActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && f.getView() != null
                    && f.getView().findViewById(R.id.dialogSelectSort_btnApply) != null) {
                return f.getView();
            }
        }
        return null;
    }
}
