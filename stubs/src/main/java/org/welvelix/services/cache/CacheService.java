// Stand-in for the host portal's cache service.
package org.welvelix.services.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives one cache a region name.
 */
public class CacheService {

  private final Map<String, ExoCache<?, ?>> caches = new ConcurrentHashMap<>();

  @SuppressWarnings("rawtypes")
  public ExoCache getCacheInstance(String region) {
    return caches.computeIfAbsent(region, name -> new SimpleExoCache<>());
  }
}
