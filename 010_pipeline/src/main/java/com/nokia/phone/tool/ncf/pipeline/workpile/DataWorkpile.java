/*
 * Wraps a LinkedList as a FIFO queue with no locking of its own; callers synchronize on the
 * DataWorkpile instance, as both worker threads do.
 */
package com.nokia.phone.tool.ncf.pipeline.workpile;

import java.util.LinkedList;

/**
 * FIFO buffer of pipeline packages; full() reports a depth of 200.
 * 
 */
public class DataWorkpile {
    private static final int capacity = 200;

    private LinkedList queue;

    public DataWorkpile() {
        queue = new LinkedList();
    }

    /**
     * add() does not consult full(); callers decide whether to wait.
     */
    public void add(Object obj) {
        queue.add(obj);
    }

    /**
     * LinkedList throws NoSuchElementException when empty, so callers check empty() first under
     * the lock.
     */
    public Object removeFirst() {
        return queue.removeFirst();
    }

    public boolean empty() {
        return queue.size() == 0;
    }

    public boolean full() {
        return queue.size() == capacity;
    }

    public int size() {
        return queue.size();
    }

    public void clear() {
        queue.clear();
    }
}
