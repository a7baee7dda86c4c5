/*
 * Encrypts and decrypts a ByteArraySecret with AES-GCM, using the Base64 key carried by the secret
 * itself rather than a key label. Encryption sets the data to a 12-byte random nonce followed by
 * the ciphertext and its 16-byte tag. Decryption reads that layout back and sets the data to the
 * plaintext. Both return the same object they were given. Any failure is logged and rethrown as a
 * CryptoException that wraps the cause.
 */
package my.com.caltatra.crypto.service.impl;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import my.com.caltatra.crypto.exception.CryptoException;
import my.com.caltatra.crypto.service.CryptoService;
import my.com.caltatra.domain.ByteArraySecret;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ByteArraySecret to ByteArraySecret {@link CryptoService}.
 */
public class ByteArrayAesGcmCryptoService implements CryptoService<ByteArraySecret, ByteArraySecret> {

  private static final Logger log = LoggerFactory.getLogger(ByteArrayAesGcmCryptoService.class);

  public final static String SECRET_KEY_ALGORITHM = "AES";
  private static final String ALGORITHM = "AES/GCM/NoPadding";
  private static final int AUTH_TAG_SIZE = 128;
  private static final int NONCE_LENGTH = 12;

  @Override
  public ByteArraySecret encrypt(final ByteArraySecret plainSource) {
    try {
      // A null secret, a null key or malformed Base64 throws here and is wrapped by the catch
      // below, like any cipher failure.
      byte[] key = Base64.getDecoder().decode(plainSource.getSecretKey());
      SecretKey secretKey = new SecretKeySpec(key, SECRET_KEY_ALGORITHM);

      byte[] iv = generateNonce();
      Cipher cipher = Cipher.getInstance(ALGORITHM);
      GCMParameterSpec parameterSpec = new GCMParameterSpec(AUTH_TAG_SIZE, iv);
      cipher.init(Cipher.ENCRYPT_MODE, secretKey, parameterSpec);

      byte[] encryptedBytes = cipher.doFinal(plainSource.getData());
      // For 10 data bytes the stored array is 12 + 10 + 16 = 38 bytes.
      ByteBuffer byteBuffer = ByteBuffer.allocate(iv.length + encryptedBytes.length);
      byteBuffer.put(iv);
      byteBuffer.put(encryptedBytes);
      plainSource.setData(byteBuffer.array());
      return plainSource;
    } catch (Exception e) {
      log.error(e.getMessage());
      throw new CryptoException(e);
    }
  }

  @Override
  public ByteArraySecret decrypt(final ByteArraySecret encryptedSource) {
    try {
      byte[] key = Base64.getDecoder().decode(encryptedSource.getSecretKey());
      SecretKey secretKey = new SecretKeySpec(key, SECRET_KEY_ALGORITHM);
      Cipher cipher = Cipher.getInstance(ALGORITHM);
      // The nonce length must match the 12 bytes written by encrypt, since it is read from offset
      // 0 of the stored data.
      AlgorithmParameterSpec iv = new GCMParameterSpec(AUTH_TAG_SIZE, encryptedSource.getData(), 0, NONCE_LENGTH);
      cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
      // A tag mismatch from a wrong key or altered data makes doFinal throw, which ends as a
      // CryptoException with no category or code.
      byte[] decryptedData = cipher.doFinal(encryptedSource.getData(), NONCE_LENGTH, encryptedSource.getData().length - NONCE_LENGTH);
      encryptedSource.setData(decryptedData);
      return encryptedSource;
    } catch (Exception e) {
      log.error(e.getMessage());
      throw new CryptoException(e);
    }
  }

  /**
   * Generate nonce for the given length each time its called.
   */
  private byte[] generateNonce() {
    // A fresh random nonce on each call keeps nonces from repeating when a key is reused.
    SecureRandom random = new SecureRandom();
    byte[] nonce = new byte[NONCE_LENGTH];
    random.nextBytes(nonce);
    return nonce;
  }
}
