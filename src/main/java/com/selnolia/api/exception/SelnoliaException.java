package com.selnolia.api.exception;

/**
 * Base of the checked exceptions raised by the Selnolia API.
 */
public class SelnoliaException extends Exception {

  public SelnoliaException(String msg) {
    super(msg);
  }

  /**
   * Keeps the underlying exception, which getCause() then returns.
   */
  public void setChainedException(Exception ex) {
    // initCause works once only; a second call throws IllegalStateException.
    initCause(ex);
  }
}
