package com.selnolia.api.initialization;

import com.selnolia.api.resourceLocator.ResourceLocator;

import java.util.List;

/**
 * A start-up hook that the init manager calls with its parameters and config fragment paths.
 */
public interface Initable {

  /**
   * Raw lists; callers shown pass String fragment paths and an empty parameter list.
   */
  public void init(List initParams, List configFragments, ResourceLocator resourceLocator) throws InitManagerException;
}
