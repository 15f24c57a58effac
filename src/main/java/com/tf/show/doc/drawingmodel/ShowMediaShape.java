/*
 * Marks a drawing shape as an embedded audio or video object and links it to an external object
 * entry. The media type is kept in the shape's object properties. The link index is kept in an
 * ExObjRefAtom held by the shape's ShowClientData, which setOleIndex creates on demand and
 * getOleIndex reads back. initMediaShape sets the type and gives the shape no fill and no visible
 * line. copy and isRotateOK extend the base shape's behaviour for the two option fields and for
 * video.
 */
package com.tf.show.doc.drawingmodel;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.ShapeClientData;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.media.MediaType;
import com.tf.show.util.RecordFactory;

/**
 * audio shape and video shape.
 */
public class ShowMediaShape extends ShowAutoShape {

    /** 미디어와 연결된 ExObj의 index를 얻는다. 없으면 -1.
     */
    public final int getOleIndex(){
        // Stays -1 when there is no client data, when the client data is another ShapeClientData
        // kind, or when no reference atom is attached.
        int idx = -1;
        
        ShapeClientData cdata = getClientData();
        
        if(cdata != null) {
            if(cdata instanceof ShowClientData) {
                ShowClientData clientData = (ShowClientData) cdata;
                ExObjRefAtom xobj = clientData.oleRef;
                if(xobj != null) {
                    idx = xobj.index;
                }
            }
        }
        return idx;
    }
    
    /**
     * These are plain fields, and copy carries them over to the new shape by hand.
     */
    public int startOption = 0;
    public int stopOption = -1;
    /**
     * 미디어의 타입.
     */
    public final MediaType getMediaType(){
        return (MediaType)getObjectProperty(IShape.MEDIA_TYPE);
    }
    
    /**
     * 미디어와 연결된 ExObj의 index.
     * @param oleIndex
     */
    public final void setOleIndex(int oleIndex) {
        ShowClientData clientData = null;
        ShapeClientData clientData_ = getClientData();
        
        // Any existing client data must be a ShowClientData, or the cast below throws
        // ClassCastException.
        if (clientData_ == null) {
            clientData = new ShowClientData();
            setClientData(clientData);
        } else {
            clientData = (ShowClientData) getClientData();
        }
        
        ExObjRefAtom exobject = clientData.oleRef;
        
        // The reference atom is created once and then reused, so repeated calls only overwrite its
        // index.
        if(exobject == null){
            exobject = (ExObjRefAtom)RecordFactory.createRecord(3009);
            clientData.oleRef = exobject;
        }
        exobject.index = oleIndex;
    }

    /**
     * 정수 속성을 설정한다.
     * @param integerValue
     */
    public final void setShapeIntegerValue(int integerValue) {
        setIntProperty(IShape.SHAPE_INT_VALUE, integerValue);
    }
    
    /**
     * type을 설정하고 채우기와 선이 없는 도형으로 초기화 한다.
     * @param type
     */
    public final void initMediaShape(MediaType type){

        setMediaType(type);
        setShapeType(75);

        FillFormat fill = new FillFormat();
        fill.setFilled(false);
        LineFormat line = new LineFormat();
        line.setVisible(false);
        
        setFillFormat(fill);
        
        setLineFormat(line);
    }

    /**
     * 타입을 설정한다.
     * @param type
     */
    public final void setMediaType(MediaType type){
        setObjectProperty(IShape.MEDIA_TYPE, type);
    }
    
    public final void setBooleanShapeFlag(boolean flagValue) {
        setBooleanProperty(IShape.BOOLEAN_SHAPE_FLAG, flagValue);
    }
    
    /**
     * 메소드 오버라이드... 일단  MediaShape로 캐스트해서 리턴한다.
     */
    @Override
    public IShape copy(){
        ShowMediaShape mediaShape = (ShowMediaShape) super.copy();
        mediaShape.startOption = this.startOption;
        mediaShape.stopOption = this.stopOption;
        return mediaShape;
    }
    
    /** 비디오는 회전할 수 없다.
     */
    @Override
    public boolean isRotateOK(){
        // Video is refused outright; other media defer to the base rule only when the picture flag
        // is defined, and otherwise always allow rotation.
        if(getMediaType()==MediaType.Video){
            return false;
        }
        boolean isPicture = isDefined_BooleanProperty(IShape.PICTURE_FLAG);
        if(isPicture) {
            return super.isRotateOK();
        }
        return true;
    }
    
}
