package com.selnolia.api.resourceLocator;

import java.net.URL;

/**
 * A resource found by the ResourceLocator.
 */
public class ResourceEntry {

  private final URL m_url;

  /**
   * Stored as given; ResourceLocator never passes null.
   */
  public ResourceEntry(URL url) {
    m_url = url;
  }

  public URL getUrl() {
    return m_url;
  }
}
