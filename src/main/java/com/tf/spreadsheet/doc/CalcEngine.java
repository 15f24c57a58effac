package com.tf.spreadsheet.doc;

import com.tf.common.i18n.LocaleDefaults;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.util.SortComparator;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import juvu.awt.Dimension;

/**
 * Keeps one engine per key in a shared list, with one of them active.
 */
public class CalcEngine implements CalcPropertyListener {

    // Class fields
    protected static volatile CalcEngine activeInstance;
    protected static volatile ArrayList instances = new ArrayList();
    /** sorting data */
    private static SortComparator utilities;
	
	/**
	 * A fixed 9 is returned whatever font is given.
	 */
	public double getWidthA(CellFont f) {
		return 9;
	}
	
	public double getWidthB(CellFont f) {
		return 9;
	}	

    /**
     * Gets instance
     * 
     * @return instance
     */
    public static CalcEngine getInstance() {
        // Double-checked: the volatile field lets this unlocked read see a fully built engine. The
        // check is repeated under the lock because another thread may have switched it. An active
        // engine with a different key, installed through setInstance, is replaced here.
        if (activeInstance == null || !activeInstance.key.equals("CMCalc")) {
            synchronized (CalcEngine.class) {
                if (activeInstance == null || !activeInstance.key.equals("CMCalc")) {
                    activeInstance = findOrCreate("CMCalc");
                }
            }
        }
        return activeInstance;
    }
    
    public static SortComparator getUtilities() {
        if (utilities == null) {
            // Created once from the default locale. A locale change after the first call is not
            // picked up.
            utilities = SortComparator.getInstance(LocaleDefaults.getDefaultLocale());
        }
        return utilities;
    }    

    /**
     * Find or create instance
     * 
     * @param key key
     * @return instance
     */
    private static CalcEngine findOrCreate(String key) {

        synchronized (CalcEngine.class) {

            // Linear scan by key, and the first match wins.
            for (int i = 0, ceil = instances.size(); i < ceil; i++) {

                CalcEngine easyCalc = (CalcEngine) instances
                        .get(i);

                if (easyCalc.key.equals(key)) {
                    return easyCalc;
                }
            }

            // Registered so that later lookups with the same key return this engine.
            CalcEngine easyCalc = new CalcEngine(key);
            instances.add(easyCalc);
            return easyCalc;
        }

    }

    // Class fields
    public BookInfoContext currentItem;

    // Class fields

    protected ArrayList items = new ArrayList();

    // accessors

    /**
     * Gets item at the specified index
     * 
     * @param index index
     * @return the item
     */
    public final BookInfoContext getItem(int index) {
        return (BookInfoContext) items.get(index);
    }

    // end accessors

    // private

    private Map attributes = new Hashtable();

    // end private

    
    /**
     * Gets the attribute
     * 
     * @param key key
     * @return attribute
     */
    public final Object getAttribute(Object key) {
        return attributes.get(key);
    }
    

    /**
     * Sets instance
     * 
     * @param easyCalc easyCalc
     */
    public static void setInstance(CalcEngine easyCalc) {

        synchronized (CalcEngine.class) {

            // CalcEngine does not override equals here, so the scan matches by identity. An engine
            // is added only once, then made active.
            if (easyCalc != activeInstance) {

                int ceil = instances.size();
                int i;
                for (i = 0; i < ceil; i++) {

                    if (((CalcEngine) instances
                            .get(i)).equals(easyCalc)) {
                        break;
                    }

                }

                // The loop ran to the end, so the engine is not yet registered.
                if (i == ceil) {
                    instances.add(easyCalc);
                }
                activeInstance = easyCalc;

            }
        }
    }

    // accessors
    /**
     * Adds an item
     * 
     * @param bookInfoContext item information
     */
    public final void addItem(BookInfoContext bookInfoContext) {
        items.add(bookInfoContext);
        // Adding an item also makes it the current one.
        currentItem = bookInfoContext;
    }

    /**
     * {@inheritDoc}
     * Invoked when a bound property is changed.
     * 
     * @param evt
     *            A PropertyChangeEvent object describing the event source and
     *            the property that has changed.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    }

    public String getName() {
        return null;
    }

    protected Runnable task = null;


    protected String key;
    public String label = null;

    /**
     * Constructor, creates an engine with the given key.
     * 
     * @param k key
     */
    public CalcEngine(String k) {
        super();

        key = k;
    }

    
    public static CalcEngine getActiveInstance() {
        return activeInstance;
    }    

    /**
     * Gets default size
     * 
     * @return default size
     */
    public static Dimension getDefaultSize() {
        return new Dimension(800, 600);
    }
    
    /**
     * Gets item count
     * 
     * @return item count
     */
    public final int getItemCount() {
        return items.size();
    }    
}
