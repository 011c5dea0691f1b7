// Stand-in for the host portal's in-memory cache: one node, so put and putLocal store alike.
package org.welvelix.services.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An in-memory {@link ExoCache}.
 *
 * @param <K> the key type
 * @param <V> the value type
 */
public class SimpleExoCache<K, V> implements ExoCache<K, V> {

  private final Map<K, V> values = new ConcurrentHashMap<>();

  @Override
  public V get(K key) {
    return values.get(key);
  }

  @Override
  public void put(K key, V value) {
    values.put(key, value);
  }

  @Override
  public void putLocal(K key, V value) {
    values.put(key, value);
  }

  @Override
  public V remove(K key) {
    return values.remove(key);
  }

  @Override
  public void clearCache() {
    values.clear();
  }
}
