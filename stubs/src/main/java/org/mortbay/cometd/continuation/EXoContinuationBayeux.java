// Stand-in for the host portal's cometd server: it only keeps the channels that it relays.
package org.mortbay.cometd.continuation;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * The cometd server.
 */
public class EXoContinuationBayeux {

  private static final Logger LOG             = Logger.getLogger(EXoContinuationBayeux.class.getName());

  private final Set<String>   relayedChannels = ConcurrentHashMap.newKeySet();

  /** Relays the messages of this channel to the other cluster nodes. */
  public void observeChannel(String channel) {
    relayedChannels.add(channel);
    LOG.info("Relaying channel " + channel + " to the other nodes");
  }
}
