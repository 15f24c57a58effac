package com.tf.common.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Locale;

/** The language ids the show filters write and read: a locale falls back to its country, then its language. */
public class LocaleLcidMapTest {
    @Test
    public void mapsBothWaysWithFallbacks() {
        assertEquals(0x0c07, LocaleLcidMap.getLcid(new Locale("de", "AT", "X")));
        assertEquals(0x0407, LocaleLcidMap.getLcid(new Locale("de", "BE")));
        assertEquals(-1, LocaleLcidMap.getLcid(new Locale("xx", "YY")));
        assertEquals(new Locale("de", "AT"), LocaleLcidMap.getLocale(0x0c07));
        assertNull(LocaleLcidMap.getLocale(0x7777));
    }
}
