package com.selnolia.api.objmgr;

import com.selnolia.api.exception.SelnoliaException;

/**
 * Raised when the object map cannot supply an object.
 */
public class ObjMgrException extends SelnoliaException {

  /**
   * Message only; OMWrapper attaches the underlying failure with initCause.
   */
  public ObjMgrException(String msg) {
    super(msg);
  }
}
