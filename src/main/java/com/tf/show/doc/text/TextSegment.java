package com.tf.show.doc.text;

import java.text.CharacterIterator;

/**
 * <code>Segment</code>字符文本的段。
 * 
 * @see java.text.CharacterIterator
 */
public final class TextSegment implements Cloneable, CharacterIterator {

	/**
	 * 字符数组。
	 */
	public char[] chars;
	/**
	 * 进入 <code>chars</code> 的第一个字符的偏移。
	 */
	public int offset;
	/**
	 * 构成这一 <code>Segment</code> 的字符数。
	 */
	public int count;

	// Lets CharacterIterator do its work without a lot of
	// confusion.
	private int position; // position in iteration

	/**
	 * 标志。
	 */
	public boolean flagged;

	/**
	 * 构造空白段。
	 */
	public TextSegment() {
		this(null, 0, 0);
	}

	/**
	 * 建设新段。参数不被使用。
	 */
	private TextSegment(char[] array, int offset, int count) {
		// The arguments are ignored; every segment starts with null chars and with zero offset,
		// count and position.
		this.chars = null;
		this.offset = 0;
		this.count = 0;
		position = 0;
		flagged = false;
	}

	/**
	 * 复制。
	 */
	@Override
	public final Object clone() {
		Object o;
		try {
			// Object.clone is shallow, so the copy shares the chars array with this segment.
			o = super.clone();
		} catch (CloneNotSupportedException cnse) {
			// this should never happen since we implement Cloneable
			o = null;
		}
		return o;
	}

	/**
	 * 判断文本数字是否是零，或附加的数组是否是零
	 */
	private boolean isEmpty() {
		return count == 0 || chars == null || chars.length == 0;
	}

	/**
	 * 获取在当前索引的字符。如果索引是达到终处的， 回归DONE(0xffff)。
	 * 
	 * @return 当前索引所指向的字符或DONE
	 */
	@Override
	public final char current() {
		// position is an absolute index into chars. The end index, offset + count, returns DONE
		// without reading the array.
		if (position >= 0 && position < offset + count) {
			return chars[position];
		} else {
			return DONE;
		}
	}

	/**
	 * 从索引设置为序列的开端。 如果没字符进入序列，返回DONE(0xffff)，或返回第一个字符。
	 * 
	 * @return 在序列的开端的字符或DONE
	 */
	@Override
	public final char first() {
		position = offset;
		if (isEmpty()) {
			return DONE;
		} else {
			return chars[position];
		}
	}

	/**
	 * 获取这一部分的开端索引。
	 * 
	 * @return 这一部分的开端索引。
	 */
	@Override
	public final int getBeginIndex() {
		return offset;
	}

	/**
	 * 获取终处索引。
	 * 
	 * @return 终处索引
	 */
	@Override
	public final int getEndIndex() {
		return offset + count;
	}

	/**
	 * 获取当前索引。
	 * 
	 * @return 当前索引
	 */
	@Override
	public final int getIndex() {
		return position;
	}

	/**
	 * 索引设置到最后的字符。如果没字符进入序列，索引设置为终处且回归DONE (0xffff).
	 * 
	 * @return 最后的字符或DONE
	 */
	@Override
	public final char last() {
		// On an empty segment the position moves to the end index, whereas first() moves it to
		// offset.
		if (isEmpty()) {
			position = offset + count;
			return DONE;
		} else {
			position = offset + count - 1;
			return chars[position];
		}
	}

	/**
	 * 前进到下个字符。如果已经达到终处在这一序列，
	 * 回归DONE(0xffff)。
	 * 
	 * @return 下个字符或DONE
	 */
	@Override
	public final char next() {
		// The position is clamped to offset + count, so repeated calls at the end keep returning
		// DONE.
		position++;
		int end = offset + count;
		if (position >= end) {
			position = end;
			return DONE;
		} else {
			return chars[position];
		}
	}

	/**
	 * 获取前个字符从当前的在迭代的位置。如果已经开端在这一序列， 回归DONE(0xffff)。
	 * 
	 * @return 前个字符或DONE
	 */
	@Override
	public final char previous() {
		// At offset this returns DONE without moving the position.
		if (position == offset) {
			return DONE;
		} else {
			position--;
			return chars[position];
		}
	}

	/**
	 * 设置索引到指定的位置。
	 * 
	 * @param position 新的位置;只有0<=position<=offset+count有效.
	 * @return 当前索引的字符如果索引位置在的范围内，否则DONE(0xffff)。
	 * @throws IllegalArgumentException 如果位置不是(0<=position<=offset+count)
	 */
	@Override
	public final char setIndex(int position) {
		// Setting the index to offset + count is allowed and returns DONE.
		if (position >= 0 && position <= offset + count) {
			this.position = position;
			return position == offset + count ? DONE : chars[position];
		} else {
			throw new IllegalArgumentException("bad position: " + position);
		}
	}

	/**
	 * 回归此序列的串表示。
	 * 
	 * @return 串序列
	 */
	@Override
	public final String toString() {
		String str = "";
		if (chars != null) {
			// A null array yields "", whatever offset and count hold.
			str = new String(chars, offset, count);
		}
		return str;
	}
}
