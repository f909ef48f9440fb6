/*
 * Holds listeners in a List that forwards every operation to one private ArrayList, so listeners
 * stay in insertion order and duplicates and nulls are kept. Event subclasses return one from
 * getListenerList. registerListener is the named entry point and simply appends. Nothing here
 * orders listeners by EventPriority.
 */
package org.fennezo.eventbus.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.fennezo.eventbus.listener.Listener;

public class ListenerList implements List<Listener> {
    /**
     * This is the only state, and every method delegates to it, so ArrayList behavior applies
     * unchanged.
     */
    private ArrayList<Listener> registeredListeners = new ArrayList<>();

    /**
     * Goes through this.add, so a subclass overriding add(Listener) also sees registrations;
     * registering the same listener twice stores it twice.
     */
    public void registerListener(Listener listener) {
        this.add(listener);
    }

    @Override
    public int size() {
        return registeredListeners.size();
    }

    @Override
    public boolean isEmpty() {
        return registeredListeners.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return registeredListeners.contains(o);
    }

    @Override
    public Iterator<Listener> iterator() {
        // Returns ArrayList's fail-fast iterator: changing the list during iteration, other than
        // through the iterator, typically throws ConcurrentModificationException on the next step.
        return registeredListeners.iterator();
    }

    @Override
    public Object[] toArray() {
        return registeredListeners.toArray();
    }

    @Override
    public <T> T[] toArray(T[] ts) {
        return registeredListeners.toArray(ts);
    }

    @Override
    public boolean add(Listener listener) {
        return registeredListeners.add(listener);
    }

    @Override
    public boolean remove(Object o) {
        return registeredListeners.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return registeredListeners.containsAll(collection);
    }

    @Override
    public boolean addAll(Collection<? extends Listener> collection) {
        return registeredListeners.addAll(collection);
    }

    @Override
    public boolean addAll(int index, Collection<? extends Listener> collection) {
        return registeredListeners.addAll(index, collection);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return registeredListeners.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return registeredListeners.retainAll(collection);
    }

    @Override
    public void clear() {
        registeredListeners.clear();
    }

    /**
     * Throws IndexOutOfBoundsException unless 0 <= index < size().
     */
    @Override
    public Listener get(int index) {
        return registeredListeners.get(index);
    }

    @Override
    public Listener set(int index, Listener listener) {
        return registeredListeners.set(index, listener);
    }

    /**
     * Shifts later listeners right; index may equal size(), so add(2, l) on a two-element list
     * appends.
     */
    @Override
    public void add(int index, Listener listener) {
        registeredListeners.add(index, listener);
    }

    @Override
    public Listener remove(int index) {
        return registeredListeners.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return registeredListeners.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return registeredListeners.lastIndexOf(o);
    }

    @Override
    public ListIterator<Listener> listIterator() {
        return registeredListeners.listIterator();
    }

    @Override
    public ListIterator<Listener> listIterator(int index) {
        return registeredListeners.listIterator(index);
    }

    @Override
    public List<Listener> subList(int fromIndex, int toIndex) {
        // Returns a live view of the backing list: edits through it change the registered
        // listeners without passing through this class's methods.
        return registeredListeners.subList(fromIndex, toIndex);
    }
}
