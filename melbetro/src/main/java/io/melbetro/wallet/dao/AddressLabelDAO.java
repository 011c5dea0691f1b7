/*
 * Spring Data repository for address label rows; create only forwards to save, which inserts an
 * entity whose id is null and updates the stored row when the id is set.
 */
package io.melbetro.wallet.dao;

import io.melbetro.wallet.entity.AddressLabelEntity;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * A DAO for the wallet address labels table
 */
public interface AddressLabelDAO extends JpaRepository<AddressLabelEntity, Long> {
  /**
   * Saves a new label, or the changes of a stored one.
   *
   * @return the saved label, with its id
   */
  default AddressLabelEntity create(AddressLabelEntity entity) {
    return save(entity);
  }
}
