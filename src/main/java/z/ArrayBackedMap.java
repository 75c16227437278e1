/*
 * Implements java.util.Map over the indexed storage inherited from w0_2, using inherited lookups
 * and index-based removal to back three live views. The key set, value collection and entry set
 * are each built on first request and then reused. Each view method reads the map's contents at
 * call time instead of keeping its own copy. The entry-set iterator hands itself out as the entry,
 * so an entry reflects whatever position the iterator currently holds.
 */
package z;

import java.lang.reflect.Array;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

// Map on top of the index-based storage of w0_2, with cached key, value and entry views.
public class ArrayBackedMap extends w0_2 implements Map {

    /**
     * Cached views, filled on the first call to entrySet, keySet or values. Creation is
     * unsynchronized, so racing threads may each build a view; the view classes hold no fields of
     * their own, so either instance behaves the same.
     */
    public EntrySet entrySetCache;
    public KeySet keySetCache;

    public Values valuesCache;

    /**
     * Returns true for the same object, or for another Set of equal size whose every element lhs
     * contains. A NullPointerException or ClassCastException from containsAll is swallowed and
     * yields false. For example, lhs {a, b} against {a} gives false on the size check without
     * calling containsAll.
     */
    public static boolean equalsSet(Set lhs, Object o) {
        boolean result = lhs == o;
        if (!result && o instanceof Set) {
            Set other = (Set) o;

            try {
                result = lhs.size() == other.size() && lhs.containsAll(other);
            } catch (NullPointerException unused) {
            } catch (ClassCastException unused) {
            }
        }
        return result;
    }

    public ArrayBackedMap() {
    }

    public ArrayBackedMap(w0_2 other) {
        super(other);
    }

    public ArrayBackedMap(int capacity) {
        super(capacity);
    }

    @Override
    public boolean containsKey(Object key) {
        return super.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return super.containsValue(value);
    }

    @Override
    public Set entrySet() {
        // Built once and cached in entrySetCache, so repeated calls return the same view.
        EntrySet entrySet = this.entrySetCache;
        if (entrySet == null) {
            entrySet = new EntrySet();
            this.entrySetCache = entrySet;
        }
        return entrySet;
    }

    @Override
    public Object get(Object key) {
        return super.get(key);
    }

    @Override
    public Set keySet() {
        KeySet keySet = this.keySetCache;
        if (keySet == null) {
            keySet = new KeySet();
            this.keySetCache = keySet;
        }
        return keySet;
    }

    /**
     * Stops at the first missing key; an empty collection gives true.
     */
    public boolean containsAllKeys(Collection keys) {
        for (Object obj : keys) {
            if (!containsKey(obj)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports a change by comparing sizes. For example, map {a, b} with keys [a, a, c] goes from
     * size 2 to 1 and returns true; absent or repeated keys add nothing.
     */
    public boolean removeAllKeys(Collection keys) {
        int size = size();
        for (Object obj : keys) {
            remove(obj);
        }
        return size != size();
    }

    /**
     * Walks indexes from the highest down, calling keys.contains once per index and removing at
     * that index with j when it is absent. An empty keys collection removes every entry and
     * returns true unless the map was already empty.
     */
    public boolean retainAllKeys(Collection keys) {
        int size = size();
        for (int i = size() - 1; i >= 0; i--) {
            if (!keys.contains(h(i))) {
                j(i);
            }
        }
        return size != size();
    }

    @Override
    public void putAll(Map values) {
        // b receives the combined count before the first put; for example 3 existing entries plus
        // 5 incoming gives b(8).
        b(size() + values.size());
        for (Object obj : values.entrySet()) {
            Map.Entry entry = (Map.Entry) obj;
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Object remove(Object key) {
        return super.remove(key);
    }

    @Override
    public Collection values() {
        Values values = this.valuesCache;
        if (values == null) {
            values = new Values();
            this.valuesCache = values;
        }
        return values;
    }

    public final class EntrySet extends AbstractSet {

        public EntrySet() {
        }

        @Override
        public Iterator iterator() {
            return new MapEntryIterator();
        }

        @Override
        public int size() {
            return ArrayBackedMap.this.size();
        }
    }

    /**
     * Live key view whose reads and removals go straight to the map. add and addAll throw
     * UnsupportedOperationException.
     */
    public final class KeySet implements Set {

        public KeySet() {
        }

        @Override
        public Object[] toArray() {
            // The size is read once, so the result is a snapshot of the keys at the time of the
            // call.
            int size = ArrayBackedMap.this.size();
            Object[] result = new Object[size];
            for (int i = 0; i < size; i++) {
                result[i] = ArrayBackedMap.this.h(i);
            }
            return result;
        }

        @Override
        public Object[] toArray(Object[] array) {
            int size = size();
            // A caller array that is too small is replaced by a new one with the same component
            // type. For example, with size 3, a length-5 array gets slots 0 to 2 filled, slot 3
            // set to null and slot 4 untouched, while a length-2 array is replaced by a new
            // length-3 array.
            if (array.length < size) {
                array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
            }
            for (int i = 0; i < size; i++) {
                array[i] = ArrayBackedMap.this.h(i);
            }
            if (array.length > size) {
                array[size] = null;
            }
            return array;
        }

        @Override
        public boolean add(Object object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            ArrayBackedMap.this.clear();
        }

        @Override
        public boolean contains(Object object) {
            return ArrayBackedMap.this.containsKey(object);
        }

        @Override
        public boolean containsAll(Collection collection) {
            return ArrayBackedMap.this.containsAllKeys(collection);
        }

        @Override
        public boolean equals(Object object) {
            // Delegating to equalsSet makes this view equal to any Set holding the same keys.
            return ArrayBackedMap.equalsSet(this, object);
        }

        @Override
        public int hashCode() {
            // Sums key hashes with null as 0, so keys hashing to 4 and 7 give 11 and an empty map
            // gives 0, matching the Set.hashCode rule.
            int result = 0;
            for (int i = ArrayBackedMap.this.size() - 1; i >= 0; i--) {
                Object keyObj = ArrayBackedMap.this.h(i);
                result += keyObj == null ? 0 : keyObj.hashCode();
            }
            return result;
        }

        @Override
        public boolean isEmpty() {
            return ArrayBackedMap.this.isEmpty();
        }

        @Override
        public Iterator iterator() {
            return new KeyIterator();
        }

        @Override
        public boolean remove(Object object) {
            // A negative index from e means the key is absent, and false is returned without
            // removing anything.
            int i = ArrayBackedMap.this.e(object);
            if (i >= 0) {
                ArrayBackedMap.this.j(i);
                return true;
            }
            return false;
        }

        @Override
        public boolean removeAll(Collection collection) {
            return ArrayBackedMap.this.removeAllKeys(collection);
        }

        @Override
        public boolean retainAll(Collection collection) {
            return ArrayBackedMap.this.retainAllKeys(collection);
        }

        @Override
        public int size() {
            return ArrayBackedMap.this.size();
        }
    }

    /**
     * Live value view. Values may repeat, so remove takes out only the single index that a
     * reports, even when other entries share the value.
     */
    public final class Values implements Collection {

        public Values() {
        }

        @Override
        public Object[] toArray() {
            int size = ArrayBackedMap.this.size();
            Object[] result = new Object[size];
            for (int i = 0; i < size; i++) {
                result[i] = ArrayBackedMap.this.l(i);
            }
            return result;
        }

        @Override
        public Object[] toArray(Object[] array) {
            int size = size();
            if (array.length < size) {
                array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
            }
            for (int i = 0; i < size; i++) {
                array[i] = ArrayBackedMap.this.l(i);
            }
            if (array.length > size) {
                array[size] = null;
            }
            return array;
        }

        @Override
        public boolean add(Object object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            ArrayBackedMap.this.clear();
        }

        @Override
        public boolean contains(Object object) {
            // A negative index from a counts as not present.
            return ArrayBackedMap.this.a(object) >= 0;
        }

        @Override
        public boolean containsAll(Collection collection) {
            // Checks elements one by one through contains; an empty collection gives true.
            for (Object obj : collection) {
                if (!contains(obj)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isEmpty() {
            return ArrayBackedMap.this.isEmpty();
        }

        @Override
        public Iterator iterator() {
            return new ValueIterator();
        }

        @Override
        public boolean remove(Object object) {
            int i = ArrayBackedMap.this.a(object);
            if (i >= 0) {
                ArrayBackedMap.this.j(i);
                return true;
            }
            return false;
        }

        @Override
        public boolean removeAll(Collection collection) {
            boolean result = false;
            int size = ArrayBackedMap.this.size();
            for (int i = 0; i < size; i++) {
                // After j(i), both i and size are reduced, so the same index is examined again.
                // For example, values [x, x, y] with collection {x}: index 0 is removed twice,
                // size falls to 1, and y is kept.
                if (collection.contains(ArrayBackedMap.this.l(i))) {
                    ArrayBackedMap.this.j(i);
                    i--;
                    size--;
                    result = true;
                }
            }
            return result;
        }

        @Override
        public boolean retainAll(Collection collection) {
            boolean result = false;
            int size = ArrayBackedMap.this.size();
            for (int i = 0; i < size; i++) {
                // Mirrors removeAll with the test inverted; an empty collection removes every
                // entry.
                if (!collection.contains(ArrayBackedMap.this.l(i))) {
                    ArrayBackedMap.this.j(i);
                    i--;
                    size--;
                    result = true;
                }
            }
            return result;
        }

        @Override
        public int size() {
            return ArrayBackedMap.this.size();
        }
    }

    // Serves both as the iterator and as the entry at its current position.
    public final class MapEntryIterator implements Iterator, Map.Entry {

        /**
         * Position of the current entry; -1 before the first next.
         */
        public int index;
        /**
         * Highest index to visit, fixed from the size at construction and lowered by remove.
         * Entries added during iteration are therefore not reached.
         */
        public int lastIndex;
        /**
         * True only between a next call and a remove call; all entry accessors throw while it is
         * false.
         */
        public boolean valid;

        public MapEntryIterator() {
            // With size 3, lastIndex is 2, so next yields indexes 0, 1 and 2. For an empty map
            // lastIndex is -1 and hasNext is false at once.
            this.lastIndex = ArrayBackedMap.this.size() - 1;
            this.index = -1;
        }

        @Override
        public Map.Entry next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            this.index++;
            // Returns the iterator itself, so every call hands back the same object, now pointing
            // at the new index.
            this.valid = true;
            return this;
        }

        @Override
        public boolean equals(Object object) {
            if (!this.valid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            if (!(object instanceof Map.Entry)) {
                return false;
            }
            Map.Entry other = (Map.Entry) object;
            // Both key and value are compared through a0.a_2.c against the stored entry at the
            // current index; anything other than a Map.Entry gives false.
            return a0.a_2.c(other.getKey(), ArrayBackedMap.this.h(this.index)) && a0.a_2.c(other.getValue(), ArrayBackedMap.this.l(this.index));
        }

        @Override
        public Object getKey() {
            if (!this.valid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            return ArrayBackedMap.this.h(this.index);
        }

        @Override
        public Object getValue() {
            if (!this.valid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            return ArrayBackedMap.this.l(this.index);
        }

        @Override
        public boolean hasNext() {
            return this.index < this.lastIndex;
        }

        @Override
        public int hashCode() {
            if (!this.valid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            Object keyObj = ArrayBackedMap.this.h(this.index);
            Object valueObj = ArrayBackedMap.this.l(this.index);
            // Follows the Map.Entry hash rule, with null counting as 0. For example, a key hashing
            // to 6 and a value hashing to 3 give 6 ^ 3 = 5.
            return (keyObj == null ? 0 : keyObj.hashCode()) ^ (valueObj == null ? 0 : valueObj.hashCode());
        }

        @Override
        public void remove() {
            if (!this.valid) {
                throw new IllegalStateException();
            }
            // After j removes at the current index, index and lastIndex both drop by one, so the
            // next call to next lands on the same index again. For example, with size 3 at index
            // 1, they become 0 and 1, and next returns index 1. Clearing valid makes a second
            // remove throw.
            ArrayBackedMap.this.j(this.index);
            this.index--;
            this.lastIndex--;
            this.valid = false;
        }

        @Override
        public Object setValue(Object object) {
            if (!this.valid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            // Forwards the current index and the new value to k and returns whatever k returns.
            return ArrayBackedMap.this.k(this.index, object);
        }

        @Override
        public String toString() {
            // Goes through getKey and getValue, so it throws IllegalStateException before the
            // first next or after remove.
            return getKey() + "=" + getValue();
        }
    }

    public final class KeyIterator extends j_2 {
        public KeyIterator() {
            // Passes the map's size at creation time to j_2. The overrides b and e forward an
            // index to h and j.
            super(ArrayBackedMap.this.size());
        }

        @Override // z.j_2
        public Object b(int i) {
            return ArrayBackedMap.this.h(i);
        }

        @Override // z.j_2
        public void e(int i) {
            ArrayBackedMap.this.j(i);
        }
    }

    public final class ValueIterator extends j_2 {
        public ValueIterator() {
            // Same as KeyIterator, except that b reads through l instead of h.
            super(ArrayBackedMap.this.size());
        }

        @Override // z.j_2
        public Object b(int i) {
            return ArrayBackedMap.this.l(i);
        }

        @Override // z.j_2
        public void e(int i) {
            ArrayBackedMap.this.j(i);
        }
    }
}
