/*
 * Reads a presentation from the session with a new PresentationReader and returns its element
 * list; on any exception the stack trace is printed and null is returned.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.extra.simple.ElementList;
import com.tf.show.filter.ShowFilter;
import com.rensanor.io.DocumentSession;

public class XmlTxtFilter implements ShowFilter {
    
    @Override
    public ElementList filter(DocumentSession session) {

    	ElementList el = null;
        try {
        	PresentationReader pr = new PresentationReader();
        	el = pr.readSlideShow(session);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return el;
    }

}
