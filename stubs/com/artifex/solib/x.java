// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.x): a file output stream opened by path.
package com.artifex.solib;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class x extends FileOutputStream {
    public x(String path) throws FileNotFoundException {
        super(path);
    }
}
