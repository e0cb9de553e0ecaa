package com.fenrarex.android.zxing.decoding;

/**
 * Reflects the source that originated an intent request.
 */
public enum IntentSource {

  /**
   * Which kind of request started the scan; NONE means no recognised source.
   */
  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE
  
}
