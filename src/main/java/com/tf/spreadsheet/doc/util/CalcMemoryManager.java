/*
 * Guards parsing against running out of memory by checking that at least 5 MB of the JVM's maximum
 * heap remains after used heap and a natively allocated size are subtracted. init must run before
 * checking: it resets the call counter, sets the shared START_ROW and sets how often the native
 * size is polled. One instance is shared statically. The instance getInstance creates has no
 * adapter, so its native size stays 0.
 */
package com.tf.spreadsheet.doc.util;

/**
 * OOMを回避するためのクラス
 *
 */
public class CalcMemoryManager {

	/** 1Mb */
	public static final int MB = 1024 * 1024;
	/** チェック行数の初期値 */
	public static int START_ROW = -1;

	/** 最小限のメモリ(5Mb) */
	private static final long MINIMUM_MEMORY = 5 * MB;

	/** ランタイム */
	private static final Runtime RUNTIME = Runtime.getRuntime();

	private static final long MAXIMUM_HEAP_SPACE = RUNTIME.maxMemory();

	/** インスタンス */
	private static CalcMemoryManager mManager;

	private long nativeHeap;
	private int increase;
	private int count;
	private int nativeHeapCheck = 1;
    private SystemMemoryAdapter systemMemoryAdapter;

    /** コンストラクタ */
    public CalcMemoryManager(SystemMemoryAdapter systemMemoryAdapter) {
        this.systemMemoryAdapter = systemMemoryAdapter;
    }

    /** コンストラクタ */
    public CalcMemoryManager() {
    }

	/**
	 * インスタンスを取得する。
	 *
	 * @return instance
	 */
	public static CalcMemoryManager getInstance() {
        if (mManager == null) {
            mManager = new CalcMemoryManager(null);
        }
		return mManager;
	}

	/**
	 * 使用済みメモリを取得する。
	 *
	 * @return Memory
	 */
	public static long getUsedMemory() {
		return RUNTIME.totalMemory() - RUNTIME.freeMemory();
	}

	/**
	 * インスタンスを設定する。
	 *
	 * @param manager
	 */
	public static void setInstance(CalcMemoryManager manager) {
		mManager = manager;
	}

	public void init(boolean is2007format) {
		count = 0;
		increase = ((int)RUNTIME.maxMemory() / 100);
		if (is2007format) {
			// With a 256 MB heap, 134217728 / 25600 gives 5242 rows here, and 134217728 / 1638400
			// gives 81 in the other branch.
			START_ROW = (int) ((MAXIMUM_HEAP_SPACE * 0.5) / (64 * 400));
			nativeHeapCheck = 300;
		} else {
			START_ROW = (int) ((MAXIMUM_HEAP_SPACE * 0.5) / (4096 * 400));
			nativeHeapCheck = 100;
		}
	}

	/**
	 * メモリが十分かチェックする。
	 *
	 * @return boolean
	 */
	public boolean isEnoughParsingMemory() {

		// The adapter is polled on the first call after init and then every nativeHeapCheck calls;
		// between polls the last reported size is reused.
		if (count % nativeHeapCheck == 0) {
            if (systemMemoryAdapter != null) {
                nativeHeap = systemMemoryAdapter.getAllocatedSize();
            }
		}

		count++;
		// With a 256 MB maximum and 250 MB used, 6 MB remains and the check passes; a cached
		// native size of 2 MB drops that to 4 MB and it fails.
		return MAXIMUM_HEAP_SPACE - getUsedMemory() - nativeHeap >= MINIMUM_MEMORY;
	}

}
