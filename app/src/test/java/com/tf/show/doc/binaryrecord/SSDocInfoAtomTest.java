package com.tf.show.doc.binaryrecord;

import static org.junit.Assert.assertEquals;

import com.tf.drawing.filter.MHeader;

import org.junit.Test;

/** The slide show settings record of a binary presentation. */
public class SSDocInfoAtomTest {

    @Test
    public void aCloneWithoutANamedShowEqualsItsSource() {
        SSDocInfoAtom atom = new SSDocInfoAtom(new MHeader(1, 0, 1025, 80));
        atom.startSlide = 1;
        atom.endSlide = 3;

        assertEquals(atom, atom.clone());
    }
}
