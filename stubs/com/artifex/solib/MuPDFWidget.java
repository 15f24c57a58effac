// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.MuPDFWidget): a form field on a page.
package com.artifex.solib;

public class MuPDFWidget {
}
