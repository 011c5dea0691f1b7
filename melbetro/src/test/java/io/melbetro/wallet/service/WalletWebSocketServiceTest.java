/*
 * Checks that starting the wallet web socket service with a mocked continuation Bayeux makes it
 * observe the wallet channel.
 */
package io.melbetro.wallet.service;

import org.junit.Test;
import org.mockito.Mockito;
import org.mortbay.cometd.continuation.EXoContinuationBayeux;

public class WalletWebSocketServiceTest {

  @Test
  public void testTheWalletChannelIsRelayedToTheOtherNodes() {
    EXoContinuationBayeux continuationBayeux = Mockito.mock(EXoContinuationBayeux.class);

    new WalletWebSocketService(continuationBayeux).start();

    // With no count given, verify expects exactly one call with this exact channel string.
    Mockito.verify(continuationBayeux).observeChannel("/eXo/Application/Addons/Wallet");
  }
}
