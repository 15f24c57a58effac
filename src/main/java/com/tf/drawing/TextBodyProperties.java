/*
 * Stores a text body's object-valued settings (text, paragraphs, body, 3D scene and 3D shape) in
 * Format's object array, sized by objectKeys. A long bit mask records which keys hold a non-null
 * value set through setObjectProperty; copyFormat and getKeySet consult it, so only set keys are
 * copied or listed. The 3D getters create and store an empty format on first access, so reading
 * them also defines the key.
 */
package com.tf.drawing;

import com.tf.drawing.IShape.Key;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * TextBody のプロパティ
 */
public class TextBodyProperties extends Format{

	private static final long serialVersionUID = 1L;

	/* 属性に対応するキー。 */
	
	/** テキスト */
	public static final Key textKey = 
	    new Key(4L, 0, 2);
	public final void setText(String text) { setObjectProperty(textKey, text); }
	
	/** 段落 */
	public static final Key paragraphsKey = 
	    new Key(8L, 0, 3);
	public final void setParagraphs(ArrayList<TextParagraph> ps) { setObjectProperty(paragraphsKey, ps); }
	
	/** ボディ プロパティ */
	public static final Key bodyKey = new Key(16L, 0, 4); 
	
	/** 3D シーン */
    public static final Key scene3DKey = new Key(32L, 0, 5);
    public final Scene3DFormat getScene3D() { 
        Scene3DFormat scene = (Scene3DFormat) getObjectProperty(scene3DKey);
        // Created on first read and stored, so later reads return the same object and the key
        // becomes defined.
        if (scene == null) {
            scene = new Scene3DFormat();
            setScene3D(scene);
        }
        return scene;
    }
    public final void setScene3D(Scene3DFormat scene) { setObjectProperty(scene3DKey, scene); }

    /** 3D 形状 */
	public static final Key shape3DKey = 
	        new Key(64L, 0, 6);
	public final Shape3DFormat getShape3D() { 
        Shape3DFormat shape = (Shape3DFormat)getObjectProperty(shape3DKey);
        if (shape == null) {
            shape = new Shape3DFormat();
            setShape3D(shape);
        }
        return shape; 
	}
	public final void setShape3D(Shape3DFormat shape) { setObjectProperty(shape3DKey, shape); }
	
	/** 
	 * 新しいパラグラフを作成します。
	 */
	public static TextParagraph createParagraph() { return new TextParagraph(); }
	
    /** 
     * 新しい TextBodyTransform を作成します。
     */
	public static TextBodyTransform createTransform() { return new TextBodyTransform(); }
	
	
	/** 
	 *  シェイプを使用したテキストの表現を定義する Format オブジェクトを構築します。 
	 */	
	public TextBodyProperties() { 
		// objectKeys is static and initialized with the class, so its length is ready here even
		// though it is declared below.
		objectProps = new Object[objectKeys.length]; 
	}
	
	//An array of all keys for the object type so they can be copied, for example.
	public static final Key[] objectKeys = {
		Format.RESOLVE_PARENT, 
		Format.STYLE_REFERENCE, 
		textKey, paragraphsKey ,bodyKey,scene3DKey,shape3DKey
	};
	
	public Format copyFormat(final Format format) {
		// Copies the superclass state, then sets each defined object key's own value on the copy.
		final TextBodyProperties megt = (TextBodyProperties)super.copyFormat(format);
		for(int i=0, end=objectKeys.length;i<end;i++) {
			if(isDefined_ObjectProperty(objectKeys[i])) {
				megt.setObjectProperty(objectKeys[i], getOwnObjectProperty(objectKeys[i]));
			}
		}
		return megt;
	}
	
	public Set<Key> getKeySet() {
		Set<Key> keySet = new HashSet<Key>();
		for(int i=0, end=objectKeys.length;i<end;i++) {
			if(isDefined_ObjectProperty(objectKeys[i])) {
				keySet.add(objectKeys[i]);
			}
		}
		return keySet;
	}

	/* See the Format class documentation for details. */
	private long textbodyProps_object_StateMask = 0;

	/* See the Format class documentation for details. */
	public boolean isDefined_ObjectProperty(Key key) {
		// The mask is a long, so key flags up to bit 63 can be tracked.
		return (textbodyProps_object_StateMask & key.flag)!=0;
	}
	
	public void removeObjectProperty(Key key) {
		// Clears only the defined bit; the stored value is left in the array.
		textbodyProps_object_StateMask &= ~key.flag;
	}
	
	public void setObjectProperty(Key key, Object value) {
		super.setObjectProperty(key, value);
		// Null clears the bit rather than setting it, so setText(null) leaves the text key
		// undefined and out of getKeySet.
		textbodyProps_object_StateMask = (value!=null) ?  textbodyProps_object_StateMask | key.flag : textbodyProps_object_StateMask & ~key.flag;
	}
}
