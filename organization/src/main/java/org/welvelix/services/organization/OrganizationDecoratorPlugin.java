package org.welvelix.services.organization;

/**
 * A simple callback that decorates an instance.
 *
 * @param <T> the decorated type
 */
@FunctionalInterface
public interface OrganizationDecoratorPlugin<T> {

  /**
   * The callback method
   *
   * @param value the instance to decorate
   * @return a decorated/wrapped instance or the wished instance
   */
  T decorate(T value);
}
