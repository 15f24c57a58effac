package com.tf.show.doc.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * ElementSpec, ElementChange, Vector, Stack 객체를 재사용하기 위한 풀.
 */
public final class ElementPool {

	/**
	 * 싱글턴 인스턴스
	 */
	private static ElementPool INSTANCE = new ElementPool();

	/**
	 * spec 의 풀
	 */
	private static List<ElementSpec> specPool = new ArrayList<ElementSpec>(2);

	/**
	 * ElementChange 풀
	 */
	private static List<ElementChange> changePool = new ArrayList<ElementChange>(2);

	/**
	 * Vector 풀
	 */
	private static List<Vector<ElementChange>> vectorPool = new ArrayList<Vector<ElementChange>>(2);

	/**
	 * Stack 풀
	 */
	private static List<Stack<ElementChange>> stackPool = new ArrayList<Stack<ElementChange>>(2);

	/**
	 * 빈 Specs 를 생성한다.
	 * 
	 * @param attrs 검색할 속성들
	 * @param type 이 spec 의 타입
	 */
	public static ElementSpec newSpec(AttributeMap attrs, short type) {
		// Builds a spec with no text and zero length; unlike the other overloads, the given type
		// is kept.
		return INSTANCE.obtainSpec(attrs, type, null, 0, 0);
	}

	/**
	 * 주어진 속성과 함께 content 타입의 빈 spec 을 생성한다.
	 * @param type 사용되지 않는다
	 * @param offs 이 offset 과 동일하게 설정된 끝의 offset
	 */
	public static ElementSpec newSpec(AttributeMap attrs, short type, int offs) {
		// The type argument is ignored and replaced with 3 (content). offs becomes the spec's
		// length, and no text array is set.
		return INSTANCE.obtainSpec(attrs, (short) 3, null, 0, offs);
	}

	/**
	 * 주어진 속성과 함께 content 타입의 Spec 을 생성한다.
	 * 
	 * @param a 검색할 속성들
	 * @param type 사용되지 않는다
	 * @param txt full character array
	 * @param offs data 의 그 부분의 시작 offset
	 * @param len data 의 그 부분의 길이
	 */
	public static ElementSpec newSpec(AttributeMap a, short type, char[] txt, int offs, int len) {
		// The type argument is ignored here too; every spec built by this overload is content (3).
		return INSTANCE.obtainSpec(a, (short) 3, txt, offs, len);
	}

	/**
	 * 새 Spec 을 얻어낸다.
	 * 
	 * @param attrs 검색할 속성들
	 * @param txt full character array
	 * @param offs data 의 그 부분의 시작 offset
	 * @param len data 의 그 부분의 길이
	 * @param type 이 spec 의 타입
	 */
	private ElementSpec obtainSpec(AttributeMap attrs, short type, char[] txt, int offs, int len) {
		// The pools are static lists, but every access locks INSTANCE, so obtain and recycle calls
		// from different threads take turns on the same monitor.
		synchronized (this) {
			int spot = specPool.size();
			if (spot > 0) {
				// Taking from the end avoids shifting the list and returns the most recently
				// recycled spec.
				ElementSpec e = specPool.remove(spot - 1);
				e.init(attrs, type, txt, offs, len);
				return e;
			}
		}
		// Allocation happens outside the lock; an empty pool just yields a fresh object.
		return new ElementSpec(attrs, type, txt, offs, len);
	}

	/**
	 * 새 ElementChange 를 얻어낸다.
	 * 
	 * @param e Element mutated
	 * @param offset index into model of element 의 시작
	 * @param isInsert affect of mutation to element
	 */
	private ElementChange obtainChange(DocumentElement e, int offset, boolean isInsert) {
		synchronized (this) {
			int spot = changePool.size();
			if (spot > 0) {
				ElementChange e2 = changePool.remove(spot - 1);
				e2.reset(e, offset, isInsert);
				return e2;
			}
		}
		return new ElementChange(e, offset, isInsert);
	}

	/* ElementSpec management */

	/**
	 * 사용이 끝난 spec 을 다시 풀로 되돌린다.
	 */
	public static void recycleSpec(ElementSpec spec) {
		// A caller must not touch a spec after recycling it and must recycle it only once, or two
		// later obtainers would share one object.
		synchronized (INSTANCE) {
			specPool.add(spec);
		}
	}

	/* ElementChange management */

	/**
	 * 사용이 끝난 change 를 다시 풀로 되돌린다.
	 */
	public static void recycleChange(ElementChange elem) {
		synchronized (INSTANCE) {
			changePool.add(elem);
		}
	}

	/**
	 * 사용이 끝난 Stack 을 다시 풀로 되돌린다.
	 */
	public static void recycleStack(Stack<ElementChange> edits) {
		synchronized (INSTANCE) {
			stackPool.add(edits);
		}
	}

	/**
	 * Returns a new Stack from the pool for use, newStack.
	 */
	public static Stack<ElementChange> obtainStack() {
		return INSTANCE.takeStack();
	}

	/**
	 * 변화하는 어떤 요소들을 위해 사용된다.
	 * 
	 * @param e Element mutated
	 * @param offset index into model of element 의 시작
	 * @param isInsert affect of mutation to element
	 */
	public static ElementChange newChange(DocumentElement e, int offset, boolean isInsert) {
		return INSTANCE.obtainChange(e, offset, isInsert);
	}

	/**
	 * 사용이 끝난 Vector 를 다시 풀로 되돌린다.
	 */
	public static void recycleVector(Vector<ElementChange> changes) {
		synchronized (INSTANCE) {
			vectorPool.add(changes);
		}
	}

	/**
	 * 사용을 위해 풀로부터 Vector 를 리턴한다.
	 */
	public static Vector<ElementChange> obtainVector() {
		return INSTANCE.takeVector();
	}

	/**
	 * Vector 를 리턴한다.
	 */
	private Vector<ElementChange> takeVector() {
		synchronized (this) {
			int spot = vectorPool.size();
			if (spot > 0) {
				Vector<ElementChange> v = vectorPool.remove(spot - 1);
				// Pooled vectors and stacks are cleared when taken, not when recycled, so a
				// recycled one keeps its contents until it is handed out again.
				v.clear();
				return v;
			}
		}
		return new Vector<ElementChange>();
	}

	/**
	 * Stack 을 리턴한다.
	 */
	private Stack<ElementChange> takeStack() {
		synchronized (this) {
			int spot = stackPool.size();
			if (spot > 0) {
				Stack<ElementChange> s = stackPool.remove(spot - 1);
				s.clear();
				return s;
			}
		}
		return new Stack<ElementChange>();
	}
}
