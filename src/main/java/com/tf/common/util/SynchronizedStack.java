package com.tf.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 다중스레드에 대한 동기화를 한 스택.
 * @param <T>
 */
class SynchronizedStack<T> {
    
    private List<T> items;
    
    /**
     * 생성자를 구현.
     */
    public SynchronizedStack() {
        
        items = new ArrayList<T>(5);
    }
    
    /**
     * 스택이기 때문에 리스트의 맨 처음에 넣음.
     *  
     * @param item 아이템
     */
    public void push(T item) {
        
        // Both operations lock the list itself. The top is index 0, so each push and pop shifts
        // the remaining elements.
        synchronized (items) {
            items.add(0, item);
        }
    }
    
    /**
     * 스택이기 때문에 리스트의 맨 처음부터 꺼냄.
     * 
     * @return 아이템을 반환. 비어 있으면 null.
     */
    public final T pop() {
        
        // An empty stack returns null, so a pushed null cannot be told apart from empty.
        T item = null;
        
        synchronized (items) {
            
            if (items.size() != 0) {
                item = items.remove(0);
            }
        }
        return item;
    }
}
