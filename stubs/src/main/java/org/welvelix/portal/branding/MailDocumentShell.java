// Stand-in for the host portal's mail branding: its light palette.
package org.welvelix.portal.branding;

import java.util.Map;

/**
 * The palette that mails render with when none is given.
 */
public final class MailDocumentShell {

  public static final Map<String, String> LIGHT_DEFAULTS = Map.of("surface", "#FFFFFF",
                                                                  "text", "#333333",
                                                                  "border", "#D8D8D8",
                                                                  "background", "#F1F1F1",
                                                                  "link", "#2F5E92",
                                                                  "mode", "light");

  private MailDocumentShell() {
  }
}
