package my.com.caltatra.crypto.constant;

/**
 * Cryptographic key label for accessing the crypto keys.
 */
public enum KeyLabel {
  /**
   * Each label must match an entry name under the crypto section of the key file.
   */
  SECRET("secret"),
  CONFIDENTIAL("confidential"),
  PROTECTED("protected"),
  EPHEMERAL("ephemeral");

  private final String label;

  public String getLabel() {
    return label;
  }

  KeyLabel(final String label) {
    this.label = label;
  }
}
