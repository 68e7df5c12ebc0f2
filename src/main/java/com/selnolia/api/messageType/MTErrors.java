/*
 * Shared string error codes; each constant's value equals its own name.
 */
package com.selnolia.api.messageType;

public interface MTErrors {

  public final static String CMGT_E_INVALID_REQUEST = "CMGT_E_INVALID_REQUEST";
  public final static String CMGT_E_CANNOT_LOAD_HANDLER = "CMGT_E_CANNOT_LOAD_HANDLER";
}
