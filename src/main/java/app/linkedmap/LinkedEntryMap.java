/*
 * Keeps key-value entries in a doubly linked list in insertion order, with head, tail and size
 * kept current by append and remove. Iterators register in a weak map as removal listeners. remove
 * notifies each live listener before unlinking the node, so a node can be deleted during iteration
 * without the iterator losing its place. Lookups walk the list from head unless a subclass
 * overrides findNode.
 */
package app.linkedmap;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class LinkedEntryMap<K, V> implements Iterable<Map.Entry<K, V>> {

  public Node<K, V> head;
  public Node<K, V> tail;
  public int size = 0;
  /**
   * Weak keys let iterators that are no longer referenced drop out without being unregistered; the
   * Boolean value carries nothing.
   */
  public WeakHashMap<RemovalListener<K, V>, Boolean> iterators = new WeakHashMap<RemovalListener<K, V>, Boolean>();

  public Node<K, V> findNode(K key) {
    Node<K, V> current = head;
    while (current != null && !current.key.equals(key)) {
      current = current.next;
    }
    return current;
  }

  public Node<K, V> append(K key, V value) {
    Node<K, V> newElement = new Node<K, V>(key, value);
    this.size++;
    if (tail == null) {
      this.head = newElement;
    } else {
      tail.next = newElement;
      newElement.prev = tail;
    }
    this.tail = newElement;
    return newElement;
  }

  /**
   * An existing key keeps its old value, which is returned; a null result means the pair was
   * appended.
   */
  public V putIfAbsent(K key, V value) {
    Node<K, V> found = findNode(key);
    if (found != null) {
      return found.value;
    }
    append(key, value);
    return null;
  }

  public V remove(K key) {
    Node<K, V> prevHead = findNode(key);
    if (prevHead == null) {
      return null;
    }
    this.size = this.size - 1;
    // Listeners run while the node is still linked, because they read its prev and next links to
    // reposition themselves.
    if (!iterators.isEmpty()) {
      for (RemovalListener<K, V> it : iterators.keySet()) {
        it.onRemove(prevHead);
      }
    }
    Node<K, V> previous = prevHead.prev;
    Node<K, V> next = prevHead.next;
    if (previous != null) {
      previous.next = next;
    } else {
      this.head = next;
    }
    if (next != null) {
      next.prev = previous;
    } else {
      this.tail = previous;
    }
    prevHead.next = null;
    prevHead.prev = null;
    return prevHead.value;
  }

  public Iterator<Map.Entry<K, V>> iterator() {
    ForwardIterator<K, V> it = new ForwardIterator<K, V>(head, tail);
    // Every call registers a new listener, including the calls made by hashCode, toString and
    // equals.
    this.iterators.put(it, Boolean.FALSE);
    return it;
  }

  public ListenerIterator createListIterator() {
    ListenerIterator listIt = new ListenerIterator();
    this.iterators.put(listIt, Boolean.FALSE);
    return listIt;
  }

  /**
   * A read-only entry that also serves as a list link; equality and hash combine key and value, as
   * Map.Entry does.
   */
  public static class Node<K, V> implements Map.Entry<K, V> {
    public final K key;
    public final V value;
    public Node<K, V> next;
    public Node<K, V> prev;

    public Node(K key, V value) {
      this.key = key;
      this.value = value;
    }

    @Override
    public K getKey() {
      return key;
    }

    @Override
    public V getValue() {
      return value;
    }

    @Override
    public V setValue(V v) {
      throw new UnsupportedOperationException("An entry modification is not supported");
    }

    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (!(o instanceof Node)) {
        return false;
      }
      Node<?, ?> other = (Node<?, ?>) o;
      return this.key.equals(other.key) && this.value.equals(other.value);
    }

    public int hashCode() {
      return key.hashCode() ^ value.hashCode();
    }

    public String toString() {
      return key + "=" + value;
    }


  }

  /**
   * Summing entry hashes makes the result independent of order, while equals below depends on
   * order.
   */
  public int hashCode() {
    int hash = 0;
    Iterator<Map.Entry<K, V>> it = iterator();
    while (it.hasNext()) {
      hash += it.next().hashCode();
    }
    return hash;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder("[");
    Iterator<Map.Entry<K, V>> it = iterator();
    while (it.hasNext()) {
      sb.append(it.next().toString());

      if (it.hasNext()) {
        sb.append(", ");
      }
    }
    return sb.append("]").toString();
  }

  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof LinkedEntryMap)) {
      return false;
    }
    LinkedEntryMap<?, ?> other = (LinkedEntryMap<?, ?>) o;
    // After the sizes match, nodes are compared pairwise in list order, so the same entries in a
    // different order are unequal.
    if (size != other.size) {
      return false;
    }
    Iterator<Map.Entry<K, V>> itLeft = iterator();
    Iterator<?> itRight = other.iterator();
    while (itLeft.hasNext() && itRight.hasNext()) {
      Map.Entry<K, V> left = itLeft.next();
      Object right = itRight.next();
      if (((left == null) && right != null) || (left != null && !left.equals(right))) {
        return false;
      }
    }
    return !itLeft.hasNext() && !itRight.hasNext();
  }

  /**
   * Follows live links from head, so it also reaches nodes appended after it was created; current
   * is the last node returned.
   */
  public class ListenerIterator implements Iterator<Map.Entry<K, V>>, RemovalListener<K, V> {
    public boolean atStart = true;
    public Node<K, V> current;

    @Override
    public boolean hasNext() {
      if (atStart) {
        return head != null;
      }
      return current != null && current.next != null;
    }

    @Override
    public Map.Entry<K, V> next() {
      if (atStart) {
        atStart = false;
        current = head;
      } else {
        current = current != null ? current.next : null;
      }
      return current;
    }

    @Override
    public void onRemove(Node<K, V> entry) {
      if (entry == current) {
        // Stepping back makes the next call return the removed node's successor. Example: in A, B,
        // C with A just returned, removing A sets atStart, so next returns the new head B.
        current = current.prev;
        if (current == null) {
          atStart = true;
        }
      }
    }
  }

  public interface RemovalListener<K, V> {
    void onRemove(Node<K, V> entry);
  }


  public static class ForwardIterator<K, V> extends BaseIterator<K, V> {

    public ForwardIterator(Node<K, V> head, Node<K, V> tail) {
      super(head, tail);
    }

    @Override
    public Node<K, V> retreat(Node<K, V> elem) {
      return elem.prev;
    }

    @Override
    public Node<K, V> advance(Node<K, V> elem) {
      return elem.next;
    }

  }

  /**
   * advance follows prev, so traversal runs from the first constructor argument toward the head.
   */
  public static class ReverseIterator<K, V> extends BaseIterator<K, V> {

    public ReverseIterator(Node<K, V> head, Node<K, V> tail) {
      super(head, tail);
    }

    @Override
    public Node<K, V> retreat(Node<K, V> elem) {
      return elem.next;
    }

    @Override
    public Node<K, V> advance(Node<K, V> elem) {
      return elem.prev;
    }
  }

  /**
   * cursor is the next node to return and end is the last one, fixed at creation, so nodes
   * appended later are not visited.
   */
  public static abstract class BaseIterator<K, V> implements Iterator<Map.Entry<K, V>>, RemovalListener<K, V> {
    public Node<K, V> cursor;
    public Node<K, V> end;

    public BaseIterator(Node<K, V> head, Node<K, V> tail) {
      this.end = tail;
      this.cursor = head;
    }

    @Override
    public boolean hasNext() {
      return cursor != null;
    }

    @Override
    public Map.Entry<K, V> next() {
      Node<K, V> lastReturned = cursor;
      // Once the node being returned is end, cursor becomes null and hasNext turns false.
      cursor = cursor != end && end != null ? advance(cursor) : null;
      return lastReturned;
    }

    public abstract Node<K, V> retreat(Node<K, V> elem);

    public abstract Node<K, V> advance(Node<K, V> elem);

    @Override
    public void onRemove(Node<K, V> entry) {
      // Example: in A, B, C with cursor at B and end at C, removing B moves cursor to C; removing
      // C then clears both and ends the walk.
      if (end == entry && entry == cursor) {
        end = null;
        cursor = null;
      }
      if (end == entry) {
        // Removing the end node moves end back one step, so iteration still stops at the last
        // remaining node.
        end = retreat(end);
      }
      if (cursor == entry) {
        cursor = cursor != end && end != null ? advance(cursor) : null;
      }
    }
  }
}
