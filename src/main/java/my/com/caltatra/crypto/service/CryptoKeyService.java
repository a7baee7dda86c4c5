package my.com.caltatra.crypto.service;

/**
 * Cryptographic key loader.
 */
public interface CryptoKeyService {

  /**
   * Retrieves an AES key with the specific alias.
   *
   * @param keyLabel AES key label
   * @return AES key in byte array
   */
  byte[] getKey(String keyLabel);
}
