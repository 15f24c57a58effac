package com.tf.show.doc.anim;

import com.tf.base.TFLog;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * <p>
 * 문서 데이터 구조 기본 단위 객체입니다.
 * </p>
 * <p>
 * 객체 이름과 사용자 지정 객체 정보를 담고 있습니다.
 * </p>
 */
public abstract class DocNode implements Serializable, Cloneable {
	private static final long serialVersionUID = -2875451859095980725L;

	/**
	 * Cloneable 객체는 reflection으로 clone()을 호출해 복제하고, 실패하거나 Cloneable이 아니면 원본을 반환합니다.
	 */
	public static Object cloneObject(final Object o) {
		if (o instanceof Cloneable) {
			try {
				// getMethod finds only a public clone, and never the clone of an array. Such
				// objects reach the catch and are returned uncopied, so original and copy share
				// them.
				Method clone = o.getClass().getMethod("clone");
				return clone.invoke(o);
			} catch (Exception e) {
				TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
			}
		}
		return o;
	}

	/**
	 * 객체의 이름입니다.
	 */
	protected final String name;

	/** 유저가 지정한 커스텀 오브젝트 */
	public Object custom;

	/**
	 * 해당 문서 객체를 생성합니다.
	 * @param name 문서 객체의 이름
	 */
	public DocNode(final String name) {
		if (name == null) {
			throw new IllegalArgumentException("Node name should be specified.");
		}
		this.name = name;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		// Needs a public constructor taking only the name. Without one, newInstance logs the error
		// and this returns null. Only custom is copied here, and subclasses copy the rest.
		DocNode clone = newInstance();
		if (clone != null) {
			clone.setCustomObject(cloneObject(custom));
		}
		return clone;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof DocNode) {
			DocNode other = (DocNode) obj;
			if(name.equals(other.name)){
				if (custom == null) {
					return other.custom == null;
				} else {
					return custom.equals(other.custom);
				}
			}
		}
		return false;
	}

	/**
	 * 사용자 지정 객체를 구합니다.
	 * @return 사용자 지정 객체
	 */
	public Object getCustomObject() {
		return custom;
	}

	/**
	 * 노드의 명칭을 반환합니다.
	 * @return 노드의 명칭
	 */
	public String getName() {
		return name;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Constant so that equal nodes always share a hash, even though equals compares mutable
		// fields.
		return DocNode.class.hashCode();
	}
	
	/**
	 * 같은 이름으로 같은 클래스의 새 인스턴스를 만들며, 실패하면 null을 반환합니다.
	 */
	public DocNode newInstance() {
		try {
			Constructor<?> create = getClass().getConstructor(String.class);
			return (DocNode) create.newInstance(name);
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * 사용자 지정 객체를 설정합니다.
	 * @param custom 사용자 지정 객체
	 */
	public void setCustomObject(final Object custom) {
		this.custom = custom;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(getClass().getName());
		builder.append("(");
		builder.append(name);
		if (custom != null) {
			builder.append("|");
			builder.append(custom.toString());
		}
		return builder.append(")").toString();
	}
}
