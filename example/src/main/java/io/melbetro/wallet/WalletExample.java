/*
 * Starts a Spring context and then walks the wallet's pieces in order, printing each result. It
 * saves, renames and removes address labels through the cached storage. It registers the wallet
 * channel and saves reward summaries before looking them up. It renders four mail templates in
 * dark and light mode into target/mails, and it calls a decorator. The try-with-resources closes
 * the context, and with it the in-memory database, once the last step is done.
 */
package io.melbetro.wallet;

import groovy.text.GStringTemplateEngine;
import groovy.xml.XmlUtil;

import io.melbetro.wallet.dao.AddressLabelDAO;
import io.melbetro.wallet.model.WalletAddressLabel;
import io.melbetro.wallet.reward.dao.RewardPeriodSummaryDAO;
import io.melbetro.wallet.reward.entity.WalletRewardPeriodSummaryEntity;
import io.melbetro.wallet.service.WalletWebSocketService;
import io.melbetro.wallet.storage.AddressLabelStorage;

import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.mortbay.cometd.continuation.EXoContinuationBayeux;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.welvelix.commons.api.notification.service.template.TemplateContext;
import org.welvelix.services.cache.CacheService;
import org.welvelix.services.organization.OrganizationDecoratorPlugin;

/**
 * Plays the host portal's part: creates the wallet's classes and runs each of
 * its jobs, over H2 in memory.
 */
@SpringBootApplication
public class WalletExample {

  /**
   * The path is relative, so it resolves against the working directory; the example only finds the
   * bundle and the templates when it is run from a folder that sits beside wallet-webapps.
   */
  private static final Path WEBAPP = Path.of("../wallet-webapps/src/main");

  public static void main(String[] args) throws Exception {
    try (var context = SpringApplication.run(WalletExample.class, args)) {
      System.out.println("1. Address labels");
      // The storage is built by hand and is not a bean, so it gets a new CacheService and starts
      // with an empty cache on every run.
      var storage = new AddressLabelStorage(context.getBean(AddressLabelDAO.class), new CacheService());
      // Id 0 marks a new label, so each save inserts a row, and the returned label carries the
      // generated id that the rename below needs.
      var alice = storage.saveLabel(new WalletAddressLabel(0, 1, "Alice", "0xa11ce"));
      var bob = storage.saveLabel(new WalletAddressLabel(0, 2, "Bob", "0xb0b"));
      printLabels("saved two", storage);
      // Reusing Alice's stored id makes this save update her row instead of adding a third one,
      // and the eviction in saveLabel lets the next print show the new text.
      storage.saveLabel(new WalletAddressLabel(alice.getId(), 1, "Alice's savings", "0xa11ce"));
      printLabels("renamed Alice", storage);
      storage.removeLabel(bob);
      printLabels("removed Bob", storage);

      System.out.println("2. Wallet channel");
      // Asks the cometd server to observe the wallet channel; nothing is sent on it here.
      new WalletWebSocketService(new EXoContinuationBayeux()).start();

      System.out.println("3. Reward summaries");
      var summaries = context.getBean(RewardPeriodSummaryDAO.class);
      for (long period : new long[] { 7, 8 }) {
        var summary = new WalletRewardPeriodSummaryEntity();
        summary.setRewardPeriodId(period);
        summaries.save(summary);
      }
      // Periods 7 and 8 were saved just above, so period 8 prints its summary id and period 9
      // prints "no summary".
      for (long period : new long[] { 8, 9 }) {
        var found = summaries.findWalletRewardPeriodSummaryByRewardPeriodId(period);
        System.out.println("   period " + period + ": " + found.map(s -> "summary " + s.getId()).orElse("no summary"));
      }

      System.out.println("4. Mails");
      var bundle = new Properties();
      try (var reader = new FileReader(WEBAPP.resolve("resources/locale/Wallet_en.properties").toFile())) {
        bundle.load(reader);
      }
      var dark = Map.of("surface", "#1E2328", "text", "#E6E6E6", "border", "#3A4148", "background", "#14181B",
                        "link", "#8AB4F8", "mode", "dark");
      // Creates the folder if it is missing and returns its path; if it already exists, the folder
      // is reused and earlier files are overwritten.
      var mails = Files.createDirectories(Path.of("target/mails"));
      for (var name : new String[] { "WalletSenderMailPlugin", "WalletReceiverMailPlugin", "WalletRequestFundsMailPlugin",
          "RewardSuccessMailPlugin" }) {
        var source = Files.readString(WEBAPP.resolve("webapp/WEB-INF/conf/wallet/templates/notification/mail/" + name + ".gtmpl"));
        for (var mode : new String[] { "dark", "light" }) {
          // A new context for each render matters because MAIL_PALETTE is only put in dark mode; a
          // reused map would carry the dark palette into the light render.
          var ctx = new TemplateContext();
          // Map.of takes at most ten pairs, and this call already uses ten, so the sample values
          // are split over two putAll calls.
          ctx.putAll(Map.of("ACCOUNT_TYPE", "user", "AVATAR", "https://wallet.example/avatar/bob.png",
                            "MESSAGE", "Thanks for the <b>lunch</b>!", "HASH", "0x5e11",
                            "BASE_URL", "https://wallet.example/portal/wallet",
                            "FUNDS_ACCEPT_URL", "https://wallet.example/portal/wallet?request=12",
                            "AMOUNT", "25", "SYMBOL", "MLB", "SENDER", "Bob",
                            "SENDER_URL", "https://wallet.example/profile/bob"));
          ctx.putAll(Map.of("RECEIVER_URL", "https://wallet.example/profile/alice", "amount", "1200", "symbol", "MLB",
                            "rewardValidMembersCount", "42", "rewardStartPeriodDateFormatted", "1 Dec 2026",
                            "rewardEndPeriodDateFormatted", "7 Dec 2026"));
          // Templates reach the whole map through _templateContext and the bundle texts and
          // escaping through _ctx.
          ctx.put("_templateContext", ctx);
          ctx.put("_ctx", new TemplateHelper(bundle));
          if (mode.equals("dark")) {
            // Same keys as the light palette in MailDocumentShell, with dark values; in light mode
            // the context holds no MAIL_PALETTE at all.
            ctx.put("MAIL_PALETTE", dark);
          }
          var file = mails.resolve(name + "-" + mode + ".html");
          // Compiles the template source, fills it with the context and writes the result as a
          // file named after the template and the mode, for example
          // WalletSenderMailPlugin-dark.html.
          Files.writeString(file, new GStringTemplateEngine().createTemplate(source).make(ctx).toString());
          System.out.println("   " + file.toAbsolutePath().normalize());
        }
      }

      System.out.println("5. Decorator");
      // OrganizationDecoratorPlugin is written as a lambda, so decorate is its one abstract
      // method; this one appends a fixed suffix to the value.
      OrganizationDecoratorPlugin<String> decorator = value -> value + " (Melbetro)";
      System.out.println("   " + decorator.decorate("Wallet team"));
    }
  }

  /**
   * The storage returns a set with no fixed order, so each label is turned into "id label address"
   * and sorted as text; the sort is by characters, so an id of 10 would come before 2.
   */
  private static void printLabels(String step, AddressLabelStorage storage) {
    System.out.println("   " + step + ": " + storage.getAllLabels()
                                                     .stream()
                                                     .map(label -> label.getId() + " " + label.getLabel() + " " + label.getAddress())
                                                     .sorted()
                                                     .collect(Collectors.joining(", ")));
  }

  /** The host's template helper: the wallet bundle's texts, and escaping of user text. */
  public static class TemplateHelper {

    private final Properties bundle;

    TemplateHelper(Properties bundle) {
      this.bundle = bundle;
    }

    /**
     * Looks the key up in the bundle and fills {0}, {1} and so on from values; a missing key gives
     * null, which MessageFormat rejects with an exception, and an apostrophe in a bundle text must
     * be doubled.
     */
    public String appRes(String key, Object... values) {
      return MessageFormat.format(bundle.getProperty(key), values);
    }

    /**
     * Uses XML escaping, which turns markup characters such as < and & in user text into entities
     * before they reach the HTML.
     */
    public String escapeHTML(String text) {
      return XmlUtil.escapeXml(text);
    }
  }
}
