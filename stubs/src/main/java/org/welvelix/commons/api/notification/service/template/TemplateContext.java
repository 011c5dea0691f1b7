// Stand-in for the host portal's template context.
package org.welvelix.commons.api.notification.service.template;

import java.util.HashMap;

/**
 * The values that a mail template renders with.
 */
public class TemplateContext extends HashMap<String, Object> {

  private static final long serialVersionUID = 1L;
}
