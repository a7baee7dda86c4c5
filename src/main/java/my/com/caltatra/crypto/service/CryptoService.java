package my.com.caltatra.crypto.service;

/**
 * Cryptographic service.
 *
 * @param <T> source data
 * @param <U> encrypted data
 */
public interface CryptoService<T, U> {
  /**
   * Encrypts the given source data {@link T} and returns the ciphertext in {@link U}.
   *
   * @param plainSource source data
   * @return ciphertext
   */
  U encrypt(T plainSource);

  /**
   * Decrypts the given ciphertext and returns the source data in {@link T}.
   *
   * @param encryptedSource ciphertext
   * @return decrypted data
   */
  T decrypt(U encryptedSource);
}
