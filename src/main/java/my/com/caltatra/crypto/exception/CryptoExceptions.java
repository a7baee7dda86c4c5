package my.com.caltatra.crypto.exception;

/**
 * Custom cryptography-related exceptions.
 */
@SuppressWarnings("DanglingJavadoc")
public class CryptoExceptions {

  /**
   * Holds {@link CryptoException}s grouped under {@link CryptoErrorCategory#KEY_ERROR} category.
   */
  public static class Key {
    /**
     * Codes repeat across categories: 001 means key-not-found here and unsupported-crypto under
     * Operation. Only the category key tells them apart.
     */
    private final static CryptoErrorCategory category = CryptoErrorCategory.KEY_ERROR;

    /** Error code for key not found error. */
    private final static String KEY_NOT_FOUND = "001";

    /** Error code for invalid key error. */
    private final static String INVALID_KEY = "002";

    /**
     * Creates a {@link CryptoException} from {@link CryptoErrorCategory#KEY_ERROR} category
     * with {@link #KEY_NOT_FOUND} code.
     *
     * @param keyLabel    key label
     * @param keyLocation key location
     * @return {@link CryptoException}
     */
    public static CryptoException keyNotFound(final String keyLabel, final String keyLocation) {
      // These factories throw rather than return. The throw at each call site never runs, but it
      // keeps the compiler's flow analysis satisfied.
      String details = "Key not found: keyLabel=" + keyLabel;
      // A null location is left out of the message instead of printing as "null".
      if (keyLocation != null) {
        details += ", keyLocation: " + keyLocation;
      }
      throw new CryptoException(category, KEY_NOT_FOUND, details);
    }

    /**
     * Creates a {@link CryptoException} from {@link CryptoErrorCategory#KEY_ERROR} category
     * with {@link #INVALID_KEY} code.
     *
     * @param keyLabel key label
     * @param e underlyinng exception
     * @return {@link CryptoException}
     */
    public static CryptoException invalidKey(final String keyLabel, final Throwable e) {
      String details = "Key is invalid: keyLabel=" + keyLabel;
      // The cause is optional. With null, the exception carries no cause.
      if (e != null) {
        throw new CryptoException(category, INVALID_KEY, details, e);
      } else  {
        throw new CryptoException(category, INVALID_KEY, details);
      }
    }
  }

  /**
   * Holds {@link CryptoException}s grouped under
   * {@link CryptoErrorCategory#OPERATION_ERROR} category.
   */
  public static class Operation {
    private final static CryptoErrorCategory category = CryptoErrorCategory.OPERATION_ERROR;

    /** Error code for unsupported crypto error. */
    private final static String UNSUPPORTED_CRYPTO = "001";

    /** Error code for failure to encrypt error. */
    private final static String FAILED_TO_ENCRYPT = "002";

  /** Error code for failure to decrypt error. */
  private final static String FAILED_TO_DECRYPT = "003";

    /** Error code for failure to load key error. */
    private final static String FAILED_TO_LOAD_KEY = "004";

    /**
     * Creates a {@link CryptoException} from {@link CryptoErrorCategory#OPERATION_ERROR} category
     * with {@link #FAILED_TO_LOAD_KEY} code.
     *
     * @param keyLocation key location
     * @param e cause
     * @return {@link CryptoException}
     */
    public static CryptoException failedToLoadKey(final String keyLocation, final Throwable e) {
      // keyLocation is the last path tried, which is the secondary config path when both lookups
      // fail.
      String details = "Failed to initialized crypto: keyLocation=" + keyLocation;
      if (e != null) {
        throw new CryptoException(category, FAILED_TO_LOAD_KEY, details, e);
      } else  {
        throw new CryptoException(category, FAILED_TO_LOAD_KEY, details);
      }
    }

    /**
     * Creates a {@link CryptoException} from {@link CryptoErrorCategory#OPERATION_ERROR} category
     * with {@link #FAILED_TO_ENCRYPT} code.
     *
     * @param keyLabel key label
     * @param e cause exception
     * @return {@link CryptoException}
     */
    public static CryptoException failedToEncrypt(final String keyLabel, final Throwable e) {
      String details = "Failed to encrypt: keyLabel=" + keyLabel;
      if (e != null) {
        throw new CryptoException(category, FAILED_TO_ENCRYPT, details, e);
      } else  {
        throw new CryptoException(category, FAILED_TO_ENCRYPT, details);
      }
    }

    /**
     * Creates a {@link CryptoException} from {@link CryptoErrorCategory#OPERATION_ERROR} category
     * with {@link #FAILED_TO_DECRYPT} code.
     *
     * @param keyLabel key label
     * @param data source data
     * @param e cause exception
     * @return {@link CryptoException}
     */
    public static CryptoException failedToDecrypt(
        final String keyLabel, final String data, final Throwable e) {
      // The message includes the data argument exactly as passed, which is the Base64 ciphertext
      // from decrypt.
      String details = "Failed to decrypt: keyLabel=" + keyLabel + ", data=" + data;
      if (e != null) {
        throw new CryptoException(category, FAILED_TO_DECRYPT, details, e);
      } else  {
        throw new CryptoException(category, FAILED_TO_DECRYPT, details);
      }
    }

    /**
     * Creates a {@link CryptoException} from {@link CryptoErrorCategory#OPERATION_ERROR} category
     * with {@link #UNSUPPORTED_CRYPTO} code.
     *
     * @param keyLabel key label
     * @param e cause exception
     * @return {@link CryptoException}
     */
    public static CryptoException unsupportedCrypto(final String keyLabel, final Throwable e) {
      String details = "Crypto is not supported: keyLabel=" + keyLabel;
      // Raised for missing algorithm or padding support in the JCE provider, not for bad input.
      if (e != null) {
        throw new CryptoException(category, UNSUPPORTED_CRYPTO, details, e);
      } else  {
        throw new CryptoException(category, UNSUPPORTED_CRYPTO, details);
      }
    }
  }
}
