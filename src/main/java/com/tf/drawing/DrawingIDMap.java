/*
 * Hands out numeric slots to drawing containers in clusters of 1024, where cluster n covers slots
 * n*1024 to n*1024+1023 and cluster numbers start at 1. containerMap records which container owns
 * each cluster, and shapeCountMap stores one past the offset of the last slot handed out in that
 * cluster. allocateSlot reads both maps through findLastSlot, adds a new cluster through
 * appendContainer and setContainerAt when the container has none or its cluster is full, and then
 * records the new count. lastClusterNumber only grows until clear resets it.
 */
package com.tf.drawing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DrawingIDMap implements Serializable {
	private static final long serialVersionUID = -3661576113325769236L;
	protected Map<Integer, Integer> shapeCountMap = new HashMap<Integer, Integer>();
	protected Map<Integer, DrawingContainer> containerMap = new HashMap<Integer, DrawingContainer>();
	protected int lastClusterNumber = 0;
	
	public final int addContainerAt(Integer idx, DrawingContainer dgc) {
		return setContainerAt(idx, dgc);
	}

	public final int getLastClusterNumber()  {
		return lastClusterNumber;
	}

	/**
	 * Scans clusters 1 to lastClusterNumber that belong to dgc and returns the last slot used in
	 * the first one whose count is below 1024. For example, a count of 3 in cluster 1 gives
	 * 1024+3-1=1026. If every such cluster is full, it returns the top slot of the highest one. It
	 * returns -1 when dgc has no cluster with a count.
	 */
	public final int findLastSlot(DrawingContainer dgc) {
		int slot = -1;
		for (int clusterNumber = 1; clusterNumber <= lastClusterNumber; clusterNumber++) {
			if (dgc.equals(containerMap.get(clusterNumber))) {
				Integer shapeCount = shapeCountMap.get(clusterNumber);
				if (shapeCount != null) {
					if(shapeCount < 1024) { // current cluster is available
						return clusterBase(clusterNumber) + shapeCount - 1;
					} else {
						slot = Math.max(slot, clusterBase(clusterNumber) + 1023); // return the highest slot
					}
				}
			}
		}
		return slot;
	}

	/**
	 * Slots below 1024 have no cluster and give -1, while a slot such as 2049 gives 2049/1024=2.
	 */
	public static int toClusterNumber(int slot) {
        return slot >= 1024 ? (slot / 1024) : -1;
    }

	public final DrawingContainer getContainer(Integer clusterNumber) {
		return containerMap.get(clusterNumber);
	}

	public final int allocateSlot(DrawingContainer dgc) {
		int slot = findLastSlot(dgc); // cluster number can't be 0
		if (slot < 0) slot = getBaseOf(dgc); // a registered cluster without a shape count starts at its base
		// A slot of base+1023 or higher means the cluster's top slot is already taken.
		if (!containerMap.containsValue(dgc) || slot >= getBaseOf(dgc) + 1023) { // cluster is not allocated or no slot
			appendContainer(dgc); // allocate new cluster
			slot = getBaseOf(dgc);
		}
		// The stored count is the new offset plus one. For example, slot 1025 stores 2, and the
		// next call then starts from 1025 and returns 1026. A cluster's base slot is never
		// returned, so the slots run from base+1 to base+1023. The count is always written against
		// dgc's highest cluster.
		shapeCountMap.put(getMaxClusterOf(dgc), (++slot % 1024) + 1);
		return slot;
	}
    
	public final void clear() {
		containerMap.clear();
		shapeCountMap.clear();
		lastClusterNumber = 0;
	}
	
	public int setContainerAt(Integer clusterNumber, DrawingContainer dgc) {
        int idx2SettingValues = -1;
        if (dgc != null) {
            int nextPosition = lastClusterNumber + 1; // next free cluster number
            // The number is clamped to the range 1 to lastClusterNumber+1. With lastClusterNumber
            // 3, a request for 10 becomes 4 and a request for 0 becomes 1.
            idx2SettingValues = Math.min(Math.max(clusterNumber, 1), nextPosition); // minimum 1
            Integer idx2 = idx2SettingValues;

            DrawingContainer previousContainer = getContainer(idx2);
            // A cluster owned by a different container is not overwritten, and dgc is given a new
            // cluster instead. A null dgc changes nothing and returns -1.
            if(previousContainer == null || previousContainer.equals(dgc)) {
            	containerMap.put(idx2, dgc);
            	updateLastClusterNumber(idx2SettingValues);
            } else {
            	idx2SettingValues = appendContainer(dgc);
            }
        }
        
        return idx2SettingValues;
    }

    /**
     * @param lastClusterNumber candidate for the highest cluster number in use
     * @throws IllegalArgumentException if the number is not positive
     */
    public final void updateLastClusterNumber(int lastClusterNumber) {
    	if (!isPositiveNumber(lastClusterNumber)) {
    		throw new IllegalArgumentException();
    	}
    	this.lastClusterNumber = Math.max(this.lastClusterNumber, lastClusterNumber);
    }

	public final boolean hasCluster(DrawingContainer dgc) {
		return isPositiveNumber(getMaxClusterOf(dgc));
	}

	public final void putShapeCount(int clusterNumber, int shapeCount) {
		shapeCountMap.put(clusterNumber, shapeCount);
		updateLastClusterNumber(clusterNumber);
	}

	public final void removeContainer(DrawingContainer dgc) {
        if (dgc != null) {
            Iterator<Integer> iter = containerMap.keySet().iterator();
            while (iter.hasNext()) {
                Integer temp = iter.next();
                // Only the first matching cluster, in HashMap order, is removed. Its shape count
                // and lastClusterNumber stay as they were.
                if (dgc.equals(containerMap.get(temp))) {
                    containerMap.remove(temp);
                    break;
                }
            }
        }
	}
	
	/**
	 * @param dgContainer container to place in a new cluster
	 * @return cluster number allocated for {@link DrawingContainer}
	 */
    private int appendContainer(DrawingContainer dgContainer) {
        // Incrementing first makes the requested number equal to the new lastClusterNumber, which
        // lies within the clamp in setContainerAt.
        return setContainerAt(++lastClusterNumber, dgContainer);
    }

    private static int clusterBase(int clusterNumber) {
		// A cluster number of zero or less, including the -1 meaning no cluster, has no base and
		// gives -1.
		return isPositiveNumber(clusterNumber) ? clusterNumber * 1024 : -1;
	}
    
    private static boolean isPositiveNumber(int number) {
    	return number > 0;
    }
    
    private int getBaseOf(DrawingContainer dgc) {
    	return clusterBase(getMaxClusterOf(dgc));
    }
    
    private int getMaxClusterOf(DrawingContainer dgc) {
    	int[] clusterNumbers = getClusterNumbers(dgc);
    	int max = -1;
    	for (int i = 0; i < clusterNumbers.length; i++) {
    		max = Math.max(clusterNumbers[i], max);
    	}
    	return max;
    }

	public final int[] getClusterNumbers(DrawingContainer dgc) {
		List<Integer> clusterNumbers = new ArrayList<Integer>();
        if (dgc != null) {
            Set<Integer> keys = containerMap.keySet();
            Iterator<Integer> iter = keys.iterator();
            while (iter.hasNext()) {
                Integer temp = iter.next();
				if (dgc.equals(containerMap.get(temp))) {
					clusterNumbers.add(temp);
				}
            }
        }
        // A null dgc or a container without a cluster gives {-1} rather than an empty array, so
        // callers that take the maximum get -1.
        if (clusterNumbers.size() <= 0) {
			return new int[] { -1 };
		}
        int[] result = new int[clusterNumbers.size()];
		for (int i = 0; i < clusterNumbers.size(); i++)
			result[i] = clusterNumbers.get(i);
		return result;
	}
}
