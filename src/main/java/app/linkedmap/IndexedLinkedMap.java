/*
 * Adds a hash index from key to node on top of the linked map, so lookups and removals find nodes
 * without walking the list.
 */
package app.linkedmap;

import java.util.HashMap;

public class IndexedLinkedMap<K, V> extends LinkedEntryMap<K, V> {

  public HashMap<K, Node<K, V>> index = new HashMap<K, Node<K, V>>();

  @Override
  public Node<K, V> findNode(K key) {
    return this.index.get(key);
  }

  public boolean contains(K key) {
    return index.containsKey(key);
  }

  @Override
  public V putIfAbsent(K key, V value) {
    Node<K, V> found = index.get(key);
    if (found != null) {
      return found.value;
    }
    index.put(key, append(key, value));
    return null;
  }

  @Override
  public V remove(K key) {
    // Runs before the index entry is dropped, because super.remove finds the node through the
    // overridden findNode.
    V value = super.remove(key);
    this.index.remove(key);
    return value;
  }
}
