package com.selnolia.api.exception;

/**
 * Raised to application code when a request cannot be served.
 */
public class ICCException extends SelnoliaException {

  public ICCException(String msg) {
    super(msg);
  }

  /**
   * Carries the message of the given exception and chains it as the cause.
   */
  public ICCException(Exception ex) {
    // The cause's message becomes this one's, so callers see it without unwrapping.
    super(ex.getMessage());
    setChainedException(ex);
  }
}
