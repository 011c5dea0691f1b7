package io.melbetro.mail.templates;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Assert;
import org.junit.Test;

/**
 * Verifies that email templates only name email classes and members that
 * exist, so a class that is renamed or removed can not leave a template naming
 * code that no longer exists.
 * <p>
 *   The Pattern which finds the class names in a template only reads "io.melbetro.portal.mail.".
 * </p>
 */
public class EmailTemplateReferencesTest {

  /**
   * Group 1 is the class: lowercase package segments, then a name starting in uppercase. Group 2
   * is at most one following segment. For example, io.melbetro.portal.mail.Foo.Bar checks class Foo
   * for a member named Bar.
   */
  private static final Pattern REFERENCE =
                                         Pattern.compile("(io\\.melbetro\\.portal\\.mail\\.(?:[a-z]+\\.)*[A-Z][A-Za-z0-9]*)"
                                             + "(?:\\.([A-Za-z_][A-Za-z0-9_]*))?");

  @Test
  public void testTemplatesNameClassesAndMembersThatExist() throws IOException {
    var templates = templates();
    // Without this, finding no templates (for example from the wrong working directory) would pass
    // with nothing checked.
    Assert.assertFalse("No template was found in the repository", templates.isEmpty());

    // Failures are collected so that one run reports every unresolved name.
    var unresolved = new ArrayList<String>();
    for (Path template : templates) {
      var matcher = REFERENCE.matcher(Files.readString(template, StandardCharsets.UTF_8));
      while (matcher.find()) {
        var problem = resolve(matcher.group(1), matcher.group(2));
        if (problem != null) {
          unresolved.add(template.getFileName() + ": " + matcher.group() + " (" + problem + ")");
        }
      }
    }
    Assert.assertTrue("Templates name email classes or members that do not exist: " + unresolved, unresolved.isEmpty());
  }

  private static String resolve(String className, String member) {
    Class<?> type;
    try {
      type = Class.forName(className);
    } catch (ClassNotFoundException | LinkageError e) {
      return "no such class";
    }
    if (member == null) {
      return null;
    }
    // Matching is by name only and any public overload counts. Inherited public methods, fields
    // and member classes count too.
    for (Method method : type.getMethods()) {
      if (method.getName().equals(member)) {
        return null;
      }
    }
    for (Field field : type.getFields()) {
      if (field.getName().equals(member)) {
        return null;
      }
    }
    for (Class<?> nested : type.getClasses()) {
      if (nested.getSimpleName().equals(member)) {
        return null;
      }
    }
    return "no such public member";
  }

  private static List<Path> templates() throws IOException {
    // Walk up to the topmost module that still has a pom.xml above it
    var root = Paths.get("").toAbsolutePath();
    // The null check stops the walk at the filesystem root.
    while (root.getParent() != null && Files.exists(root.getParent().resolve("pom.xml"))) {
      root = root.getParent();
    }
    // try-with-resources closes the directory handles that Files.walk keeps open.
    try (var files = Files.walk(root)) {
      return files.filter(file -> file.toString().endsWith(".gtmpl"))
                  .filter(file -> !file.toString().contains("/target/") && !file.toString().contains("/node_modules/"))
                  .toList();
    }
  }

}
