/*
 * Supplies writeZip with an entry count and, per index, a name and a stream; null streams are
 * skipped.
 */
package com.fenvidor.android.common.util;

import java.io.IOException;
import java.io.InputStream;

public interface ZipEntrySource {
    public int getCount();

    public String getName(int index);

    public InputStream getInputStream(int index) throws IOException;
}
