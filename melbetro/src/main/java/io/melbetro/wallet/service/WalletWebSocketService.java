/*
 * Registers the fixed wallet channel with the given cometd server when start is called; before
 * that, the server has not been asked to observe it.
 */
package io.melbetro.wallet.service;

import org.mortbay.cometd.continuation.EXoContinuationBayeux;

/**
 * Has the cometd server relay the wallet channel to the other cluster nodes.
 */
public class WalletWebSocketService {

  /**
   * The name that start passes to observeChannel.
   */
  public static final String          WALLET_CHANNEL = "/eXo/Application/Addons/Wallet";

  private final EXoContinuationBayeux continuationBayeux;

  public WalletWebSocketService(EXoContinuationBayeux continuationBayeux) {
    this.continuationBayeux = continuationBayeux;
  }

  public void start() {
    continuationBayeux.observeChannel(WALLET_CHANNEL);
  }
}
