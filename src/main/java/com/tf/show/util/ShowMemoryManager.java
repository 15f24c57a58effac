package com.tf.show.util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 메모리 관련 처리를 담당하는 클래스이다.
 * 
 */
public class ShowMemoryManager {

	protected static final Runtime RUNTIME = Runtime.getRuntime();
	/** 이 가상 시스템에서 사용할 수 있는 가장 큰 메모리이다. */
	protected static final long MAXIMUM_HEAP_SPACE = RUNTIME.maxMemory();
	/**
	 * 0.83 한계값. 사용되는 메모리 양이 최대 heap의 0.83을 넘으면 메모리가 부족한 것으로 본다.
	 */
	private static final double APP_MAXIMUM_HEAP_SPACE = MAXIMUM_HEAP_SPACE * 0.83;
	
	/**
     * 0.73 한계값. 파일 로딩 시 사용되는 메모리 양이 최대 heap의 0.73을 넘으면 메모리가 부족한 것으로 본다.
     */
    private static final double PARSER_MAXIMUM_HEAP_SPACE = MAXIMUM_HEAP_SPACE * 0.73;

	/** 인스턴스이다. */
	private static ShowMemoryManager mManager = new ShowMemoryManager();
	/** 메모리에 해제에 필요한 controller를 각각 등록해서 관리하는 control list이다. */
	private ArrayList<MemoryController> cList = new ArrayList<MemoryController>();

	/**
	 * 메모리 객체를 반환한다.
	 * 
	 * @return 객체를 반환.
	 */
	public static ShowMemoryManager getInstance() {
		return mManager;
	}

	/**
	 * instance를 지정한다.
	 */
	public static void setInstance(ShowMemoryManager m) {
		// Controllers registered with the replaced instance are not carried over to the new one.
		mManager = m;
	}

	/**
	 * 메모리를 관리하게 될 controller를 등록한다.
	 * 
	 * @param controller
	 *            메모리 controller.
	 */
	public void addMemoryController(MemoryController controller) {
		synchronized (this) {
			cList.add(controller);
		}
	}

	/**
	 * 현재 사용되고 있는 메모리 양을 반환한다.
	 * 
	 * @return 현재 사용되고 있는 메모리 양.
	 */
	public long getUsedMemory() {
		// Counts only heap the JVM has already taken from the system, not the unallocated room up
		// to maxMemory.
		return RUNTIME.totalMemory() - RUNTIME.freeMemory();
	}

	/** @return 메모리가 부족한지 아닌지를 반환 */
	public boolean isDangerMemory() {
		// With a 1024 MB maximum heap this limit is about 850 MB, while the parsing limit is about
		// 748 MB, so loading is refused earlier than general use.
		return getUsedMemory() > APP_MAXIMUM_HEAP_SPACE;
	}
	
	/** @return 파일 로딩 시 메모리가 부족한지 아닌지를 반환 */
    public boolean isDangerParsableMemory() {
        return getUsedMemory() > PARSER_MAXIMUM_HEAP_SPACE;
    }

	/**
	 * 메모리가 충분한 상태를 반환. 메모리가 부족하면 등록된 controller들을 통해 메모리 해제를 시도한다.
	 * 
	 * @return 메모리가 충분하거나, 해제를 시도하여 메모리에 여유가 생기면 true.
	 */
	public boolean isEnoughMemory() {
		synchronized (this) {
			// check application
			if (isDangerMemory()) {
				releaseMemory();
			} else {
				return true;
			}
			// Checked again after release; false means the controllers could not bring usage back
			// under the limit.
			return !isDangerMemory();
		}
	}

    /**
     * 파일 로딩에 메모리가 충분한 상태를 반환. 메모리가 부족하면 등록된 controller들을 통해 메모리 해제를 시도한다.
     * 
     * @return 메모리가 충분하거나, 해제를 시도하여 메모리에 여유가 생기면 true.
     */
    public boolean isEnoughParsingMemory() {
        synchronized (this) {
            // check application
            if (isDangerParsableMemory()) {
                releaseMemory();
            } else {
                return true;
            }
            return !isDangerParsableMemory();
        }
    }
	
	/**
	 * 등록된 MemoryController를 통해 메모리를 해제해 준다.
	 */
	public void releaseMemory() {
		// Controllers are asked in registration order.
		synchronized (this) {
			for (MemoryController controller : cList) {
				controller.releaseMemory();
			}
		}
	}

	/**
	 * 등록된 모든 MemoryController를 삭제한다.
	 */
	public void removeAllMemoryController() {
		synchronized (this) {
			cList.clear();
		}
	}

	/**
	 * 메모리를 관리하게 될 controller를 제거한다.
	 * 
	 * @param controller
	 *            메모리 controller.
	 */
	public void removeMemoryController(MemoryController controller) {
		synchronized (this) {
			for (Iterator<MemoryController> iterator = cList.iterator(); iterator
					.hasNext();) {
				MemoryController c = iterator.next();
				if (c.equals(controller)) {
					cList.remove(c);
					// Leaving the loop right after removing keeps the iterator from running on the
					// modified list; only the first equal controller is removed.
					break;
				}
			}
		}
	}
}
