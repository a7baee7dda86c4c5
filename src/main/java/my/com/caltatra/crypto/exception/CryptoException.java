package my.com.caltatra.crypto.exception;

/**
 * Base class for crypto exceptions.
 */
public class CryptoException extends RuntimeException {

  /**
   * Constructor.
   *
   * @param cause cause exception
   */
  public CryptoException(Throwable cause) {
    super(cause);
  }

  /**
   * Constructor.
   *
   * @param errorCategory crypto-specific error category
   * @param errorCode     error code
   * @param details       error message
   */
  public CryptoException(CryptoErrorCategory errorCategory, String errorCode, String details) {
    // Message shape: "[<category key><code>] - <details>".
    super(formatErrorMessage(errorCategory, errorCode, details));
  }

  /**
   * Constructor.
   *
   * @param errorCategory crypto-specific error category
   * @param errorCode     error code
   * @param details       error message
   * @param e             cause exception
   */
  public CryptoException(CryptoErrorCategory errorCategory, String errorCode, String details,
      Throwable e) {
    super(formatErrorMessage(errorCategory, errorCode, details), e);
  }

  /**
   * Format the crypto-related exceptions to a standard format.
   *
   * @param errorCategory crypto-specific error category
   * @param errorCode     error code
   * @param errorMsg      message
   * @return formatted error message
   */
  private static String formatErrorMessage(final CryptoErrorCategory errorCategory,
      final String errorCode, final String errorMsg) {
    // errorCategory must not be null, because getKey is called on it directly.
    final String errorCategoryCode = formatErrorCode(errorCategory.getKey(), errorCode);
    StringBuilder sb = new StringBuilder();
    // An empty code leaves just the message, with no " - " separator.
    if (errorCategoryCode.length() > 0) {
      sb.append(errorCategoryCode);
      sb.append(" - ");
    }
    sb.append(errorMsg);
    return sb.toString();
  }

  /**
   * Formats the error code to a standard format.
   *
   * @param errorCategory error category
   * @param errorCode     error code
   * @return formatted error code
   */
  private static String formatErrorCode(final String errorCategory, final String errorCode) {
    // The prefix is dropped only when both parts are null. If just one is null, it prints as the
    // text "null" inside the brackets.
    if (errorCategory == null && errorCode == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    sb.append("[");
    // Category key and code are joined without a separator, so the code alone does not identify
    // the error.
    sb.append(errorCategory);
    sb.append(errorCode);
    sb.append("]");
    return sb.toString();
  }
}
