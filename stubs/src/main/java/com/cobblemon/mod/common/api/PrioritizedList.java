// Stand-in for Cobblemon's com.cobblemon.mod.common.api.PrioritizedList: a list iterated by priority
// (highest first), insertion order within one priority.
package com.cobblemon.mod.common.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PrioritizedList<T> implements Iterable<T> {
    private record Entry<T>(Priority priority, T value) {
    }

    private final List<Entry<T>> entries = new ArrayList<>();

    public void add(Priority priority, T value) {
        int index = 0;
        while (index < entries.size() && entries.get(index).priority().ordinal() <= priority.ordinal()) index++;
        entries.add(index, new Entry<>(priority, value));
    }

    /** Adds with {@link Priority#NORMAL}. */
    public void add(T value) {
        add(Priority.NORMAL, value);
    }

    public boolean remove(T value) {
        return entries.removeIf(entry -> entry.value().equals(value));
    }

    public void clear() {
        entries.clear();
    }

    public int size() {
        return entries.size();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    /** The values in priority order; a snapshot, so the list may change while it is walked. */
    public List<T> toList() {
        List<T> values = new ArrayList<>(entries.size());
        for (Entry<T> entry : entries) values.add(entry.value());
        return values;
    }

    @Override
    public Iterator<T> iterator() {
        return toList().iterator();
    }
}
