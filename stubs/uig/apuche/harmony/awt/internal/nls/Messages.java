// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing and its uig.apuche.harmony helpers, no registry serves it): written from its callers in this app.
package uig.apuche.harmony.awt.internal.nls;

import java.util.HashMap;
import java.util.Map;

/** The text of the geometry error messages, by key. */
public final class Messages {
    private static final Map<String, String> TEXT = new HashMap<>();

    static {
        TEXT.put("awt.209", "Invalid winding rule value");
        TEXT.put("awt.20A", "First segment must be a moveto");
    }

    private Messages() {
    }

    /** The message for the key, or the key itself when it has none. */
    public static String getString(String key) {
        String text = TEXT.get(key);
        return text != null ? text : key;
    }
}
