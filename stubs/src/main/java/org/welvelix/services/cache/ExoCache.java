// Stand-in for the host portal's cache type: the members that the wallet calls.
package org.welvelix.services.cache;

/**
 * A cache of one region.
 *
 * @param <K> the key type
 * @param <V> the value type
 */
public interface ExoCache<K, V> {

  V get(K key);

  /** Stores the value and has the other cluster nodes see it. */
  void put(K key, V value);

  /** Stores the value on this node only. */
  void putLocal(K key, V value);

  /** Removes the value on every node. */
  V remove(K key);

  void clearCache();
}
