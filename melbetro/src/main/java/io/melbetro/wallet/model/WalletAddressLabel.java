/*
 * Immutable value that the storage hands out instead of the entity; an id of 0 means the label is
 * not stored yet, and AddressLabelStorage turns it into a null entity id.
 */
package io.melbetro.wallet.model;

/**
 * A label that a user gives a wallet address.
 */
public class WalletAddressLabel {

  private final long   id;

  private final long   identityId;

  private final String label;

  private final String address;

  public WalletAddressLabel(long id, long identityId, String label, String address) {
    this.id = id;
    this.identityId = identityId;
    this.label = label;
    this.address = address;
  }

  public long getId() {
    return id;
  }

  public long getIdentityId() {
    return identityId;
  }

  public String getLabel() {
    return label;
  }

  public String getAddress() {
    return address;
  }
}
