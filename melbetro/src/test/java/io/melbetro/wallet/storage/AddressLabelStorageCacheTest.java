/*
 * Tests how the address label storage uses its cache. The DAO mock returns one label entity from
 * every findAll and create, and a mocked cache service hands out a spied in-memory cache under the
 * wallet.addressLabels name. The first test checks that repeated reads load from the DAO once and
 * fill the cache with putLocal, never put. The second checks that a cleared cache, a save and a
 * remove each force a fresh DAO load.
 */
package io.melbetro.wallet.storage;

import io.melbetro.wallet.dao.AddressLabelDAO;
import io.melbetro.wallet.entity.AddressLabelEntity;
import io.melbetro.wallet.model.WalletAddressLabel;

import java.util.List;
import java.util.Set;

import org.welvelix.services.cache.CacheService;
import org.welvelix.services.cache.ExoCache;
import org.welvelix.services.cache.SimpleExoCache;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentMatchers;
import org.mockito.Mockito;

public class AddressLabelStorageCacheTest {

  private AddressLabelDAO                          addressLabelDAO;

  private ExoCache<String, Set<WalletAddressLabel>> cache;

  private AddressLabelStorage                      storage;

  @Before
  public void setUp() {
    addressLabelDAO = Mockito.mock(AddressLabelDAO.class);

    AddressLabelEntity entity = new AddressLabelEntity();
    entity.setId(1L);
    entity.setIdentityId(2L);
    entity.setAddress("0x1");
    entity.setLabel("label");
    Mockito.when(addressLabelDAO.findAll()).thenReturn(List.of(entity));
    Mockito.when(addressLabelDAO.create(ArgumentMatchers.any())).thenReturn(entity);

    // Spying on a real cache keeps its storing and evicting behaviour while letting the tests
    // verify which cache methods the storage calls.
    cache = Mockito.spy(new SimpleExoCache<>());
    CacheService cacheService = Mockito.mock(CacheService.class);
    Mockito.when(cacheService.getCacheInstance("wallet.addressLabels")).thenReturn(cache);

    storage = new AddressLabelStorage(addressLabelDAO, cacheService);
  }

  @Test
  public void testTheLoadedLabelsStayOnThisNode() {
    Assert.assertEquals(1, storage.getAllLabels().size());
    storage.getAllLabels();
    // The second read is served from the cache, so findAll ran only once.
    Mockito.verify(addressLabelDAO, Mockito.times(1)).findAll();

    // The loaded labels are cached on this node only
    Mockito.verify(cache).putLocal(ArgumentMatchers.any(), ArgumentMatchers.any());
    Mockito.verify(cache, Mockito.never()).put(ArgumentMatchers.any(), ArgumentMatchers.any());
  }

  @Test
  public void testAChangeMadeOnAnyNodeEvictsTheLoadedLabels() {
    storage.getAllLabels();
    cache.clearCache();
    storage.getAllLabels();

    storage.saveLabel(new WalletAddressLabel(0L, 2L, "label", "0x1"));
    storage.getAllLabels();
    storage.removeLabel(new WalletAddressLabel(1L, 2L, "label", "0x1"));
    storage.getAllLabels();

    // Four loads come from the first read, the read after clearCache, and the reads after the save
    // and the remove.
    Mockito.verify(addressLabelDAO, Mockito.times(4)).findAll();
    // Each change evicts the loaded labels
    Mockito.verify(cache, Mockito.times(2)).remove(ArgumentMatchers.any());
  }
}
