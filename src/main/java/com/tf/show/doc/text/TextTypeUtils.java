package com.tf.show.doc.text;

/**
 * text handling 을 위한 static methods 를 가진 final class.
 */
public final class TextTypeUtils {

	/**
	 * 주어진 코드를 분류 값(1, 2, 3, 4, 5 또는 7)으로 변환한다.
	 */
	public static int classify(int c) {
		int result;

		switch (c) {
		case 1:
		case 7:
			result = 1;
			break;
		case 2:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 16:
			result = 2;
			break;
		case 3:
			result = 3;
			break;
		case 4:
			result = 4;
			break;
		case 5:
			result = 5;
			break;
		default:
			result = 7;
			break;
		}

		return result;
	}

	/**
	 * 주어진 두 integer 값 쌍의 hash 값을 리턴한다.
	 * 
	 * @param a first integer value
	 * @param b second integer value
	 * @return hash code number
	 */
	public static int hashPair(int a, int b) {
		// Hashes the text "a::b", so the separator keeps pairs apart: (1, 23) gives "1::23" and
		// (12, 3) gives "12::3".
		return (String.valueOf(a + "::" + b)).hashCode();
	}

	/**
	 * 방향 값을 orientation 값(1, 2 또는 7)으로 변환한다.
	 */
	public static int orientation(int direction) {
		// Any other direction, including negatives, maps to 2.
		if (direction == 0 || direction == 6) {
			return 1;
		} else if (direction == 2 || direction == 4) {
			return 7;
		} else {
			return 2;
		}
	}
}
