package com.selnolia.api.resourceLocator;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Finds resources by path: first on the class path, then as a file.
 */
public class ResourceLocator {

  /**
   * Returns the entry for the class-path resource of that path, else for an existing file of
   * that path, else null.
   */
  public ResourceEntry getResourceEntry(String path) {
    // A class-path resource wins over a file of the same path.
    URL url = ResourceLocator.class.getClassLoader().getResource(path);
    // A relative path resolves against the working directory.
    File file = new File(path);
    try {
      if (url == null && file.exists()) {
        url = file.toURI().toURL();
      }
    } catch (MalformedURLException ex) {
      // A path that cannot become a URL counts as not found, not as an error.
      return null;
    }
    return url == null ? null : new ResourceEntry(url);
  }
}
