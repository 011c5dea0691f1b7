/*
 * Keeps all address labels as one cached set under a single key. A read fills that key from the
 * DAO when it is missing. Every save or removal first writes through the DAO and then evicts the
 * key, so the next read reloads the whole table. The cached set is stored with putLocal, while
 * eviction uses remove.
 */
package io.melbetro.wallet.storage;

import io.melbetro.wallet.dao.AddressLabelDAO;
import io.melbetro.wallet.entity.AddressLabelEntity;
import io.melbetro.wallet.model.WalletAddressLabel;

import java.util.Set;
import java.util.stream.Collectors;

import org.welvelix.services.cache.CacheService;
import org.welvelix.services.cache.ExoCache;

/**
 * Stores the wallet address labels, and caches them on each node until one of
 * them changes.
 */
public class AddressLabelStorage {

  private static final String                       ALL_LABELS = "all";

  private final AddressLabelDAO                     addressLabelDAO;

  private final ExoCache<String, Set<WalletAddressLabel>> cache;

  @SuppressWarnings("unchecked")
  public AddressLabelStorage(AddressLabelDAO addressLabelDAO, CacheService cacheService) {
    this.addressLabelDAO = addressLabelDAO;
    // Marked unchecked because getCacheInstance returns a raw ExoCache, which is assigned here to
    // the typed field.
    this.cache = cacheService.getCacheInstance("wallet.addressLabels");
  }

  public Set<WalletAddressLabel> getAllLabels() {
    // Null means a miss: either the set was never loaded, or a save or removal has evicted it.
    var labels = cache.get(ALL_LABELS);
    if (labels == null) {
      labels = addressLabelDAO.findAll().stream().map(AddressLabelStorage::toLabel).collect(Collectors.toSet());
      // Each node loads its own copy, so a change evicts it everywhere instead of replicating it
      cache.putLocal(ALL_LABELS, labels);
    }
    return labels;
  }

  public WalletAddressLabel saveLabel(WalletAddressLabel label) {
    var entity = new AddressLabelEntity();
    // An id of 0 stands for a new label, so the entity gets a null id, the DAO inserts it and the
    // database picks the id; any other id updates the row with that id.
    entity.setId(label.getId() == 0 ? null : label.getId());
    entity.setIdentityId(label.getIdentityId());
    entity.setAddress(label.getAddress());
    entity.setLabel(label.getLabel());
    entity = addressLabelDAO.create(entity);
    // Evicting after the write matters: evicting first would let a read in between reload the old
    // rows and cache them again.
    cache.remove(ALL_LABELS);
    // Built from the saved entity, so a new label comes back with its generated id instead of 0.
    return toLabel(entity);
  }

  public void removeLabel(WalletAddressLabel label) {
    addressLabelDAO.deleteById(label.getId());
    // Removal also evicts, so the next getAllLabels no longer contains this label.
    cache.remove(ALL_LABELS);
  }

  /**
   * Copies the entity fields into the model; the label text and the address swap places between
   * the two constructor orders.
   */
  private static WalletAddressLabel toLabel(AddressLabelEntity entity) {
    return new WalletAddressLabel(entity.getId(), entity.getIdentityId(), entity.getLabel(), entity.getAddress());
  }
}
