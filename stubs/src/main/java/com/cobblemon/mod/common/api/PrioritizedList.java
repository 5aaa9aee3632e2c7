// Stand-in for Cobblemon's PrioritizedList: a list iterated by priority (here all equal: insertion order).
package com.cobblemon.mod.common.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PrioritizedList<T> implements Iterable<T> {
    private final List<T> values = new ArrayList<>();

    public void add(T value) {
        values.add(value);
    }

    public void clear() {
        values.clear();
    }

    @Override
    public Iterator<T> iterator() {
        return List.copyOf(values).iterator();
    }
}
