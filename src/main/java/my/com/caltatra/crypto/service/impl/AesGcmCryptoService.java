/*
 * Encrypts and decrypts Strings with AES-GCM under one key label, producing Base64 text laid out
 * as a 12-byte random nonce followed by the GCM ciphertext and its 16-byte tag. The key is fetched
 * from the CryptoKeyService on every call rather than held in a field, and the constructor fetches
 * it once so that an unknown label fails when the service is built. Null or empty input maps to
 * null in both directions. JCA failures are mapped to key or operation CryptoExceptions that carry
 * the label.
 */
package my.com.caltatra.crypto.service.impl;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import my.com.caltatra.crypto.exception.CryptoExceptions;
import my.com.caltatra.crypto.service.CryptoKeyService;
import my.com.caltatra.crypto.service.CryptoService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * String to String {@link CryptoService}.
 */
public class AesGcmCryptoService implements CryptoService<String, String> {

  private static final Logger log = LoggerFactory.getLogger(AesGcmCryptoService.class);

  /**
   * Tag length in bits; GCM appends 16 bytes of tag to each ciphertext, and decrypt verifies it.
   */
  private static final int AUTH_TAG_SIZE = 128;
  /**
   * The 12-byte nonce is written at the front of each message and read back from there by decrypt,
   * so changing this breaks existing ciphertexts.
   */
  private static final int NONCE_LENGTH = 12;
  private static final String ALGORITHM = "AES/GCM/NoPadding";
  private final String keyLabel;
  private CryptoKeyService cryptoKeyService;

  /**
   * Constructor.
   *
   * @param cryptoKeyService cryptographic key loader
   * @param keyLabel         AES key label
   */
  public AesGcmCryptoService(final CryptoKeyService cryptoKeyService, final String keyLabel) {
    this.keyLabel = keyLabel;
    this.cryptoKeyService = cryptoKeyService;
    // The result is discarded; the call exists so that an unknown label raises a key-not-found
    // CryptoException at construction rather than on first use.
    cryptoKeyService.getKey(keyLabel);
    log.info("Initialized AesGcmCryptoService using key:{}", keyLabel);
  }

  @Override
  public String encrypt(final String plainSource) {
    // Empty and null both yield null, so an empty string comes back as null after a round trip.
    if (plainSource == null || plainSource.isEmpty()) {
      return null;
    }

    final byte[] key = cryptoKeyService.getKey(keyLabel);
    SecretKey secretKey = new SecretKeySpec(key, "AES");
    byte[] iv = generateNonce();
    try {
      Cipher cipher = Cipher.getInstance(ALGORITHM);
      GCMParameterSpec parameterSpec = new GCMParameterSpec(AUTH_TAG_SIZE, iv);
      cipher.init(Cipher.ENCRYPT_MODE, secretKey, parameterSpec);

      // Encrypt the plaintext
      byte[] cipherText = cipher.doFinal(plainSource.getBytes());

      // Create the byte buffer (nonce || cipher text)
      ByteBuffer byteBuffer = ByteBuffer.allocate(iv.length + cipherText.length);
      // For "hello" (5 bytes) doFinal yields 21 bytes (5 plus the 16-byte tag); with the nonce the
      // message is 33 bytes, which Base64 encodes to 44 characters.
      byteBuffer.put(iv);
      byteBuffer.put(cipherText);
      byte[] cipherMessage = byteBuffer.array();
      Arrays.fill(key, (byte) 0);
      return Base64.getEncoder().encodeToString(cipherMessage);
    } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
      throw CryptoExceptions.Operation.unsupportedCrypto(keyLabel, e);
    } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
      throw CryptoExceptions.Key.invalidKey(keyLabel, e);
    } catch (Exception e) {
      throw CryptoExceptions.Operation.failedToEncrypt(keyLabel, e);
    }
  }


  @Override
  public String decrypt(final String encryptedSource) {
    // Check for null or empty data
    if (encryptedSource == null || encryptedSource.isEmpty()) {
      return null;
    }
    final byte[] key = cryptoKeyService.getKey(keyLabel);

    // Decode the cipher message
    byte[] bEncryptedSource = Base64.getDecoder().decode(encryptedSource);
    // Base64 decoding runs before this try, so malformed text surfaces as the decoder's
    // IllegalArgumentException, not as a CryptoException.
    try {
      // Create the secret key specification to match the encryption key used for encryption
      SecretKey secretKey = new SecretKeySpec(key, "AES");

      // Create the cipher instance and initialize it in the decryption mode with the given IV
      Cipher cipher = Cipher.getInstance(ALGORITHM);
      // The first 12 decoded bytes are the nonce; input shorter than that makes this constructor
      // throw, which the generic catch reports as a decrypt failure.
      AlgorithmParameterSpec iv = new GCMParameterSpec(AUTH_TAG_SIZE, bEncryptedSource, 0, NONCE_LENGTH);
      cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

      // Decrypt the ciphertext
      byte[] plainText = cipher.doFinal(bEncryptedSource, NONCE_LENGTH,
          bEncryptedSource.length - NONCE_LENGTH);
      // Reaching here means doFinal verified the tag; a wrong key or altered text instead throws
      // AEADBadTagException, which the generic catch reports as failedToDecrypt with the input
      // text.
      Arrays.fill(key, (byte) 0);
      // Decodes with the platform default charset, matching the getBytes() call in encrypt, so
      // both sides must run with the same default.
      return new String(plainText);
    } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
      throw CryptoExceptions.Operation.unsupportedCrypto(keyLabel, e);
    } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
      throw CryptoExceptions.Key.invalidKey(keyLabel, e);
    } catch (Exception e) {
      throw CryptoExceptions.Operation.failedToDecrypt(keyLabel, encryptedSource, e);
    }
  }

  /**
   * Generate nonce for the given length each time its called.
   */
  private byte[] generateNonce() {
    // A fresh random nonce for each encryption keeps nonces from repeating under one key, which
    // GCM requires.
    SecureRandom random = new SecureRandom();
    byte[] nonce = new byte[NONCE_LENGTH];
    random.nextBytes(nonce);
    return nonce;
  }

  /**
   * Prints a new random 128-bit AES key in Base64, the text form FileBasedCryptoKeyService decodes
   * from its key file.
   */
  public static void main(String[] args) throws Exception {
    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
    keyGenerator.init(128);
    SecretKey key = keyGenerator.generateKey();
    System.out.println(Base64.getEncoder().encodeToString(key.getEncoded()));
  }
}
