/*
 * JPA entity for one address label row: the owner's identityId, the address and its label text,
 * with an id that the database generates on insert.
 */
package io.melbetro.wallet.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

/**
 * A stored wallet address label.
 */
@Entity
public class AddressLabelEntity {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Long   id;

  private Long   identityId;

  private String address;

  private String label;

  public Long getId() {
    return id;
  }

  /**
   * AddressLabelStorage uses this setter to pass a stored label's id so that a save updates that
   * row; leaving the id null makes the save insert a new one.
   */
  public void setId(Long id) {
    this.id = id;
  }

  public Long getIdentityId() {
    return identityId;
  }

  public void setIdentityId(Long identityId) {
    this.identityId = identityId;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }
}
