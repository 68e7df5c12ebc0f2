package com.selnolia.api.i18nbase;

import java.util.ResourceBundle;

/**
 * Access to the localized resource bundles.
 */
public class SelnoliaI18N {

  public static ResourceBundle getBundle(String name) {
    // Default locale; a missing bundle throws MissingResourceException.
    return ResourceBundle.getBundle(name);
  }
}
