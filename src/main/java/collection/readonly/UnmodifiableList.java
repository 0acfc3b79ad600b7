/*
 * Presents a read-only List by wrapping the given list in Collections.unmodifiableList and
 * forwarding every List method to that wrapper. Reads pass through to the backing list. Every
 * mutating method, including those on iterators and sub-lists, throws
 * UnsupportedOperationException. The wrapper is a view, so later changes made through the original
 * reference are visible here.
 */
package collection.readonly;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableList<E> implements List<E>, RandomAccess {
    private final List<E>list;

    /**
     * Private, so instances come only from wrap or of; a null list makes
     * Collections.unmodifiableList throw NullPointerException.
     */
    private UnmodifiableList(List<E>list){
        this.list=Collections.unmodifiableList(list);
    }

    public static <E> UnmodifiableList<E> wrap(List<E>list){
        return new UnmodifiableList<>(list);
    }

    /**
     * Arrays.asList is backed by the varargs array, so when a caller passes an existing array,
     * later writes show through: of(arr) followed by arr[0] = x makes get(0) return x.
     */
    public static <E> UnmodifiableList<E> of(E...array){
        return wrap(Arrays.asList(array));
    }

    @Override
    public void add(int index,E element){
        // Forwarded to the unmodifiable wrapper, so this call throws UnsupportedOperationException
        // instead of changing anything, as do the other mutating methods in this class.
        list.add(index,element);
    }

    @Override
    public boolean add(E element){
        return list.add(element);
    }

    @Override
    public boolean addAll(int index,Collection<?extends E>collection){
        return list.addAll(index,collection);
    }

    @Override
    public boolean addAll(Collection<?extends E>collection){
        return list.addAll(collection);
    }

    @Override
    public void clear(){
        list.clear();
    }

    @Override
    public boolean contains(Object object){
        return list.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?>collection){
        return list.containsAll(collection);
    }

    @Override
    public boolean equals(Object object){
        // Compares elements with any List, so wrap(a).equals(b) is true when b holds the same
        // elements in the same order, and hashCode follows the same rule.
        return list.equals(object);
    }

    @Override
    public E get(int index){
        return list.get(index);
    }

    @Override
    public int hashCode(){
        return list.hashCode();
    }

    @Override
    public int indexOf(Object object){
        return list.indexOf(object);
    }

    @Override
    public boolean isEmpty(){
        return list.isEmpty();
    }

    @Override
    public Iterator<E> iterator(){
        return list.iterator();
    }

    @Override
    public int lastIndexOf(Object object){
        return list.lastIndexOf(object);
    }

    @Override
    public ListIterator<E> listIterator(){
        return list.listIterator();
    }

    @Override
    public ListIterator<E> listIterator(int index){
        return list.listIterator(index);
    }

    @Override
    public E remove(int index){
        return list.remove(index);
    }

    @Override
    public boolean remove(Object object){
        return list.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?>collection){
        return list.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?>collection) {
        return list.retainAll(collection);
    }

    @Override
    public E set(int index,E element) {
        return list.set(index,element);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public List<E>subList(int fromIndex,int toIndex){
        // The sub-list is also unmodifiable, yet it still reflects the backing list.
        return list.subList(fromIndex,toIndex);
    }

    @Override
    public Object[]toArray(){
        return list.toArray();
    }

    @Override
    public <T>T[]toArray(T[]array){
        return list.toArray(array);
    }
}
