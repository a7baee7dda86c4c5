package my.com.caltatra.domain;

/**
 * Byte array data together with the Base64 AES key that encrypts it.
 */
public class ByteArraySecret {

  private final String secretKey;
  /**
   * Not final: the data is replaced through setData while the key stays fixed.
   */
  private byte[] data;

  /**
   * Constructor.
   *
   * @param secretKey Base64 AES key
   * @param data      plain or encrypted data
   */
  public ByteArraySecret(final String secretKey, final byte[] data) {
    this.secretKey = secretKey;
    this.data = data;
  }

  /**
   * Retrieves the Base64 AES key.
   *
   * @return Base64 AES key
   */
  public String getSecretKey() {
    return secretKey;
  }

  /**
   * Retrieves the data.
   *
   * @return plain or encrypted data
   */
  public byte[] getData() {
    // Returns the held array itself, so changes to it show in this object.
    return data;
  }

  /**
   * Replaces the data.
   *
   * @param data plain or encrypted data
   */
  public void setData(final byte[] data) {
    this.data = data;
  }
}
