package com.tf.common.i18n;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/** Text languages are stored as Windows LCIDs: a locale falls back by variant, then country. */
public class LocaleLcidMapTest {

    @Test
    public void fallsBackToTheCountryThenTheLanguage() {
        assertEquals(0x0c07, LocaleLcidMap.getLcid(new Locale("de", "AT", "X")));
        assertEquals(0x0407, LocaleLcidMap.getLcid(new Locale("de", "BE")));
        assertEquals(-1, LocaleLcidMap.getLcid(new Locale("xx", "YY")));
        assertEquals(new Locale("de", "AT"), LocaleLcidMap.getLocale(0x0c07));
        assertEquals(new Locale("en"), LocaleLcidMap.getLocale(0x2409));
    }
}
