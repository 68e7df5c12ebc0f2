package com.selnolia.api.preferences;

/**
 * Preferences read from Java system properties, set with -Dkey=value.
 */
public class LegacyPreferences {

  /**
   * Returns the system property of that name as a boolean, or the default when it is not set.
   */
  public static boolean getBoolean(String key, boolean defaultValue) {
    String value = System.getProperty(key);
    // Any set value other than "true", case ignored, reads as false even when the default is true.
    return value == null ? defaultValue : Boolean.valueOf(value).booleanValue();
  }
}
