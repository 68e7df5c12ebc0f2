package com.selnolia.api.initialization;

import com.selnolia.api.exception.SelnoliaException;

/**
 * Raised by an Initable when start-up fails.
 */
public class InitManagerException extends SelnoliaException {

  /**
   * Message only; a cause can still be attached with setChainedException.
   */
  public InitManagerException(String msg) {
    super(msg);
  }
}
