/*
 * Renders each of the four wallet mail templates from disk with GStringTemplateEngine and checks
 * the resulting HTML for palette colors. render builds a context holding a helper object, a marker
 * string for every dynamic value, fixed URLs and an optional MAIL_PALETTE map, then writes the
 * output into a StringWriter. One test passes a dark palette built from the light defaults and
 * requires the dark colors, the role classes and the marker, with none of a fixed set of light hex
 * colors left. The other omits the palette and requires the light surface color and no literal
 * null.
 */
package io.melbetro.wallet.notification.provider;

import groovy.text.GStringTemplateEngine;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.welvelix.commons.api.notification.service.template.TemplateContext;
import org.welvelix.portal.branding.MailDocumentShell;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * The four wallet mail templates must render with the colors carried as
 * {@code palette.*} instead of hardcoded light-mode colors.
 *
 * These tests run the real sources under GStringTemplateEngine and assert on
 * the rendered HTML.
 */
class MailTemplatesPaletteTest {

  /**
   * Resolved against the process working directory, so the templates are only found when the tests
   * run from a directory that has wallet-webapps as a sibling.
   */
  private static final Path     TEMPLATES = Path.of("../wallet-webapps/src/main/webapp/WEB-INF/conf/wallet/templates/notification/mail");

  private static final List<String> NAMES     = List.of("RewardSuccessMailPlugin.gtmpl",
                                                        "WalletReceiverMailPlugin.gtmpl",
                                                        "WalletRequestFundsMailPlugin.gtmpl",
                                                        "WalletSenderMailPlugin.gtmpl");

  /**
   * None of the dark values is in the hasLightLiteral list, so finding them in the output shows
   * the palette was applied.
   */
  private static final String DARK_SURFACE    = "#1E2328";

  private static final String DARK_TEXT       = "#E6E6E6";

  private static final String DARK_BORDER     = "#3A4148";

  private static final String DARK_BACKGROUND = "#14181B";

  private static final String DARK_LINK       = "#8AB4F8";

  @Test
  void aDarkRecipientGetsTheDarkPalette() throws Exception {
    for (String template : NAMES) {
      // Copying the light defaults keeps every palette key present while only five colors and the
      // mode are overridden, and the shared defaults map itself is not modified.
      Map<String, String> palette = new HashMap<>(MailDocumentShell.LIGHT_DEFAULTS);
      palette.put("surface", DARK_SURFACE);
      palette.put("text", DARK_TEXT);
      palette.put("border", DARK_BORDER);
      palette.put("background", DARK_BACKGROUND);
      palette.put("link", DARK_LINK);
      palette.put("mode", "dark");

      String html = render(template, palette);

      Assertions.assertTrue(html.contains("bgcolor=\"" + DARK_SURFACE + "\""),
                            template + " surface: " + html);
      Assertions.assertTrue(html.contains("color:" + DARK_TEXT), template + " text");
      Assertions.assertTrue(html.contains(DARK_BORDER), template + " border");
      // Background and link are only required when the template source references them, so a
      // template that never uses them does not fail for their absence.
      if (source(template).contains("${palette.background}")) {
        Assertions.assertTrue(html.contains(DARK_BACKGROUND), template + " background");
      }
      if (source(template).contains("${palette.link}")) {
        Assertions.assertTrue(html.contains("color:" + DARK_LINK), template + " link");
      }
      Assertions.assertTrue(html.contains("class=\"mail-surface mail-text\""),
                            template + " role classes");

      // Dynamic values are filled with a marker, so the content must show up in the render.
      Assertions.assertTrue(html.contains("CONTENT_MARKER"), template + " content");

      // And no hardcoded light-mode color survives anywhere.
      Assertions.assertFalse(hasLightLiteral(html), template + " keeps a light literal: " + html);
    }
  }

  @Test
  void aContextWithoutPaletteRendersInTheLightDefaults() throws Exception {
    for (String template : NAMES) {
      String html = render(template, null);
      Assertions.assertTrue(html.contains("bgcolor=\"" + MailDocumentShell.LIGHT_DEFAULTS.get("surface") + "\""),
                            template);
      // A GString interpolating a null value prints the text null, so its absence shows that no
      // referenced value was left unresolved.
      Assertions.assertFalse(html.contains("null"), template);
    }
  }

  private static boolean hasLightLiteral(String html) {
    // Example: "color: #FFFFFF;" lowercases to the allowed declaration and is removed, but
    // bgcolor="#FFFFFF" or color:#ffffff without the space still contains #ffffff and counts as a
    // light literal.
    String lower = html.toLowerCase()
                       // this exact white declaration is allowed
                       .replace("color: #ffffff;", "");
    return List.of("#ffffff",
                   "#333333",
                   "#d8d8d8",
                   "#f1f1f1",
                   "#999999",
                   "#c7c7c7",
                   "#2f5e92",
                   "#efefef",
                   "#f9f9f9")
               .stream()
               .anyMatch(lower::contains);
  }

  private static String source(String template) throws Exception {
    return Files.readString(TEMPLATES.resolve(template), StandardCharsets.UTF_8);
  }

  private static String render(String template, Map<String, String> palette) throws Exception {
    StringWriter writer = new StringWriter();
    TemplateContext ctx = new TemplateContext();
    ctx.put("_writer", writer);
    ctx.put("_templateContext", ctx);
    ctx.put("_ctx", new TemplateHelper());
    for (String name : List.of("ACCOUNT_TYPE",
                               "AVATAR",
                               "MESSAGE",
                               "HASH",
                               "BASE_URL",
                               "FUNDS_ACCEPT_URL",
                               "NOTIFICATION_ID",
                               "AMOUNT",
                               "SYMBOL",
                               "SENDER",
                               "SENDER_URL",
                               "RECEIVER_URL",
                               "USER_URL",
                               "amount",
                               "symbol",
                               "rewardValidMembersCount",
                               "rewardStartPeriodDateFormatted",
                               "rewardEndPeriodDateFormatted")) {
      // A non-empty marker for every dynamic value the templates reference.
      ctx.put(name, "CONTENT_MARKER");
    }
    // These values get concrete settings instead of the marker.
    ctx.put("ACCOUNT_TYPE", "user");
    // These come after the marker loop so they, like ACCOUNT_TYPE just above, replace the marker
    // entries instead of being overwritten by them.
    ctx.put("BASE_URL", "https://wallet.example/portal/wallet");
    ctx.put("FUNDS_ACCEPT_URL", "https://wallet.example/portal/wallet?funds=1");
    // Without a palette the MAIL_PALETTE key is absent altogether rather than mapped to null,
    // which is the case the light-default test exercises.
    if (palette != null) {
      ctx.put("MAIL_PALETTE", palette);
    }
    // The context entries become the template's variables, and the output is written into the same
    // StringWriter exposed as _writer, so both end up in the returned HTML.
    new GStringTemplateEngine().createTemplate(source(template)).make(ctx).writeTo(writer);
    return writer.toString();
  }

  /** Minimal stand-in for the template helper used by the mail templates. */
  public static class TemplateHelper {
    public String appRes(String key, Object... args) {
      // Returns the key followed by the argument array, e.g. appRes("a.b", 3) gives "a.b [3]", so
      // labels render as their keys.
      return key + " " + Arrays.toString(args);
    }

    public String escapeHTML(String text) {
      // Returns the text unchanged, so the marker reaches the HTML verbatim and contains can find
      // it.
      return text;
    }

    /**
     * Does nothing, so an include adds no output to the render.
     */
    void include(String path, Object context) {
    }
  }
}
