/*
 * Converts between calendar dates and serial numbers in both date systems, chosen by the leading
 * boolean. toSerialOrZero builds a serial, and decodeDate returns an array whose last three
 * entries are year, month and day. Helpers give the hour of a serial, the length of a month and
 * the Hijri year of a serial.
 */
package com.tf.spreadsheet.doc.format;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The date serial numbers that date cells, date formats and the date functions rest on. */
public class SerialDateUtilTest {

    @Test
    public void datesTurnIntoSerialsOfBothDateSystemsAndBack() throws Exception {
        assertEquals(45366.0, SerialDateUtil.toSerialOrZero(false, 2024, 3, 15), 0.0);
        // The 1904 system's serial for the same day is 1462 lower: 45366 - 43904.
        assertEquals(43904.0, SerialDateUtil.toSerialOrZero(true, 2024, 3, 15), 0.0);
        assertArrayEquals(new int[] {1, 2024, 3, 15}, SerialDateUtil.decodeDate(false, 45366));
        assertArrayEquals(new int[] {1, 2024, 3, 15}, SerialDateUtil.decodeDate(true, 43904));
        // The fraction .75 of a day is 18 hours.
        assertEquals(18, SerialDateUtil.getHour(0, 45366.75));
    }

    @Test
    public void the1900SystemCountsTheTwentyNinthOfFebruary1900() throws Exception {
        // Serial 60 decodes to 29 February 1900, a day the Gregorian calendar lacks. So 1 March
        // 1900 is 61, and February 1900 counts 29 days while February 2023 counts 28.
        assertArrayEquals(new int[] {1, 1900, 2, 29}, SerialDateUtil.decodeDate(false, 60));
        assertArrayEquals(new int[] {1, 1900, 3, 1}, SerialDateUtil.decodeDate(false, 61));
        assertEquals(61.0, SerialDateUtil.toSerialOrZero(false, 1900, 3, 1), 0.0);
        assertEquals(29, SerialDateUtil.getDaysInMonth(1900, 2, false));
        assertEquals(28, SerialDateUtil.getDaysInMonth(2023, 2, false));
    }

    @Test
    public void aNegativeSerialIsNoDate() {
        try {
            // A negative serial throws SerialNumberConversionException instead of decoding.
            SerialDateUtil.decodeDate(false, -1);
            fail("a negative serial was decoded");
        } catch (SerialNumberConversionException expected) {
        }
    }

    @Test
    public void aHijriDateInTheLastYearOfTheTableIsFound() throws Exception {
        // 17 January 2030 falls in 1451, the table's last year
        assertEquals(1451, SerialDateUtil.getCycleYear(false, 47500));
    }
}
