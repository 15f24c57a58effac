/*
 * Atom record whose soundBinary field holds a sound's binary data; this class only passes its
 * header on and does not fill the field itself.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.rensanor.io.RoBinary;

public class SoundData extends MAtom {
    public RoBinary soundBinary;

    public SoundData(MHeader mHeader) {
        super(mHeader);
    }
}
