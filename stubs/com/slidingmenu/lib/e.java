// Stand-in for the SlidingMenu library (an obfuscated copy, not served): told when the menu has closed.
package com.slidingmenu.lib;

public interface e {
    void a();
}
