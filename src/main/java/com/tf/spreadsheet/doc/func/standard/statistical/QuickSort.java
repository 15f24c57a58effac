package com.tf.spreadsheet.doc.func.standard.statistical;

public final class QuickSort{
	/**
	 * Sort array of doubles in ascending order.
	 * 
	 * @param data Array to sort.
	 * @return sorted array.
	 */
	public static final  double[] sort(double[] data) {
		// Sorts in place and returns the same array object. Arrays of length 0 or 1 are returned
		// unchanged.
		synchronized(QuickSort.class){
			double[] sorted = data;
			if (0 < data.length - 1) {
				sorted = sortRange(data, 0, data.length - 1);
			}
		return sorted;
		}
	}

	/**
	 * Sort range in array of doubles in ascending order.
	 * 
	 * @param data Array of values.
	 * @param start Index of range start (in data).
	 * @param end Index of range end (in data).
	 * @return sorted array.
	 */
	private static final double[] sortRange(double[] data, int start, int end) {
		// The class monitor is reentrant, so the recursive calls below do not block on it.
		synchronized(QuickSort.class){
			if (end <= start) {
				return data;
			}

			int i = start;
			int j = end;

			// middle value to split on
			double val = data[(start + end) >>> 1];

			// Split the array into 2 sublists..
			while (i <= j) {
				/* -- divide into left and right sub-lists */

				// Search through array for values not in correct sub list
				// ie. test[i] > val and test[j] < val
				while (i < end && data[i] < val) {
					// The i < end and j > start bounds keep both scans inside the range.
					i++;
				}
				while (j > start && data[j] > val) {
					j--;
				}

				// Values equal to the pivot are also swapped, which keeps i and j advancing on
				// runs of duplicates.
				if (i <= j) {
					// Swap the pair if greater than, less than (respectively)
					double temp = data[i];
					data[i] = data[j];
					data[j] = temp;
					i++;
					j--;
				}
			}

			// Quick sort the two sublists
			// sort first list
			if (start < j) {
				// After partitioning, [start..j] holds values <= pivot and [i..end] holds values
				// >= pivot. Unbalanced splits deepen the recursion.
				data = sortRange(data, start, j);
			}
			// sort second list
			if (i < end) {
				data = sortRange(data, i, end);
			}
			return data;
		}
	}
}
