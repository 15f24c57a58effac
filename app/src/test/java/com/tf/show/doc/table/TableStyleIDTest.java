/*
 * Checks how setTableStyleID resolves a table style GUID. A GUID from the preset list comes back
 * as the matching TableStyleIDList entry with temporaryID left null. A GUID that matches no preset
 * leaves the style null and keeps the text in temporaryID.
 */
package com.tf.show.doc.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tf.show.doc.table.style.factory.TableStyleIDList;

import org.junit.Test;

public class TableStyleIDTest {

    @Test
    public void aPresetGuidNamesItsBuiltInStyleAndAnUnknownOneIsKeptAsText() {
        TableStyleID known = new TableStyleID("tableStyleId");
        known.setTableStyleID("{5C22544A-7EE6-4342-B048-85BDC9FD1C3A}");
        assertEquals(TableStyleIDList.Medium_9, known.getTableStyleID());
        assertNull(known.temporaryID);

        TableStyleID unknown = new TableStyleID("tableStyleId");
        unknown.setTableStyleID("{00000000-0000-0000-0000-000000000000}");
        assertNull(unknown.getTableStyleID());
        assertEquals("{00000000-0000-0000-0000-000000000000}", unknown.temporaryID);
    }
}
