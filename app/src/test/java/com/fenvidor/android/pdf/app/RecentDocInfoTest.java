/*
 * Checks that a recent-document entry written by toString and read back through the String
 * constructor keeps its fields. It also checks that a shorter stored entry, with an unreadable
 * first field, still parses.
 */
package com.fenvidor.android.pdf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The viewer's recent-document entries as kept in the preferences. */
public class RecentDocInfoTest {
    @Test
    public void entrySurvivesAPathWithTheFieldSeparator() {
        RecentDocInfo info = new RecentDocInfo();
        // The path holds a '|', the separator between the stored fields, and non-ASCII letters, so
        // the round trip must protect both.
        info.path = "/sdcard/Docs/a|b ünï.pdf";
        info.page = 3;
        info.fitWidth = true;
        info.zoom = 150;
        info.scrollX = 12;
        info.scrollY = 34;
        info.viewMode = 1;
        info.flags = 2;

        // toString is the stored form and the String constructor parses it, so this one line
        // exercises both directions.
        RecentDocInfo read = new RecentDocInfo(info.toString());

        assertEquals(info.path, read.path);
        assertEquals(3, read.page);
        assertTrue(read.fitWidth);
        assertEquals(150, read.zoom);
        assertEquals(34, read.scrollY);
        assertEquals(2, read.flags);
    }

    @Test
    public void olderEntryWithoutFlagsReadsZeroAndABadPathReadsEmpty() {
        // Seven '|'-separated fields with no trailing flags field; the first field cannot be
        // decoded as a path, so path reads empty while the numbers after it still parse.
        RecentDocInfo read = new RecentDocInfo("not*base64|1|false|100|0|0|0");

        assertEquals("", read.path);
        assertEquals(1, read.page);
        assertEquals(0, read.flags);
    }
}
