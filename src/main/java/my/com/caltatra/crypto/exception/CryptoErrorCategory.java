package my.com.caltatra.crypto.exception;

/**
 * Categories of {@link CryptoException}s. The key prefixes the error code in each message.
 */
public enum CryptoErrorCategory implements IKeyLabel {
  /**
   * Errors with the key itself: not found or invalid.
   */
  KEY_ERROR("CRK", "Crypto key error"),
  /**
   * Errors while loading keys, encrypting or decrypting.
   */
  OPERATION_ERROR("CRO", "Crypto operation error");

  /**
   * Short code such as CRO that tests expect in messages shaped like "[CRO003] - Failed to
   * decrypt", so changing it changes every message.
   */
  private final String key;
  private final String label;

  CryptoErrorCategory(final String key, final String label) {
    this.key = key;
    this.label = label;
  }

  /**
   * Retrieves the short key that prefixes the error code.
   *
   * @return category key
   */
  @Override
  public String getKey() {
    return key;
  }

  /**
   * Retrieves the readable name of the category.
   *
   * @return category label
   */
  @Override
  public String getLabel() {
    return label;
  }
}
