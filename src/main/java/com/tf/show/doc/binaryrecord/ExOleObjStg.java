package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.rensanor.io.RoBinary;

/**
 * ExOleObjStg is an atom record that specifies an ActiveX data and the associated
 * document object ID.
 *
 */
public class ExOleObjStg extends MAtom {
    /**
     * An unsigned integer that specifies the DocumentObjectID of the object
     * for which the ActiveX storage is specified.
     */
    public int objID;
    /**
     * A signed integer that specifies the DataRef field of the ExObjListAtom record that
     * contains the ActiveX storage contained in this ExObjStgDataAtom record.
     */
    public int objStgDataRef;

    /**
     * ID for ExOleObj.
     */
    public int id;
    
    /**
     * Raw storage data of the object; the constructor leaves it null until it is assigned.
     */
    public RoBinary dataBinary;
    
    /**
     * Constructor.
     * @param header Record header
     */
    public ExOleObjStg(MHeader header) {
        super(header);
    }
}
