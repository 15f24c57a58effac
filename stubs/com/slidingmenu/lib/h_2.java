// Stand-in for the SlidingMenu library (an obfuscated copy, not served): told the menu's new size.
package com.slidingmenu.lib;

public interface h_2 {
    void a(int width, int height);
}
