package my.com.caltatra.crypto.config;

import my.com.caltatra.crypto.constant.KeyLabel;
import my.com.caltatra.crypto.service.CryptoKeyService;
import my.com.caltatra.crypto.service.CryptoService;
import my.com.caltatra.crypto.service.impl.AesGcmCryptoService;
import my.com.caltatra.crypto.service.impl.ByteArrayAesGcmCryptoService;
import my.com.caltatra.crypto.service.impl.FileBasedCryptoKeyService;
import my.com.caltatra.domain.ByteArraySecret;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Crypto configuration
 * <p>
 * Design remarks:
 * <ol>
 *   <li>The implementation uses AES with GCM mode.</li>
 *   <li>The {@link CryptoKeyService} is used to retrieve keys dynamically.</li>
 *   <li>For the AES-GCM implementation, nonce is generated for each ciphering.</li>
 *   <li>There are 4 types of data categories with its corresponding converter to handle data
 *      sensitivity:
 *      <ul>
 *        <li>Secret data</li>
 *        <li>Confidential data</li>
 *        <li>Protected data</li>
 *        <li>Ephemeral data</li>
 *      </ul>
 *   </li>
 *   <li>
 *     Note:
 *     <ul>
 *       <li>Access to each key is governed by a key label defined in {@link KeyLabel}.</li>
 *       <li>Cryptographic services are created per key label.</li>
 *     </ul>
 *   </li>
 * </ol>
 */
@Configuration
public class CryptoConfig {

  /**
   * Static fields initialize in textual order when this class loads. The key service must come
   * before the four AES-GCM services because each reads its key when constructed. A missing key
   * file or label therefore fails class initialization. The converters reach these services
   * statically rather than through Spring.
   */
  private static final Logger log = LoggerFactory.getLogger(CryptoConfig.class);

  /**
   * AES key configuration.
   */
  public static final String DEFAULT_CRYPTO_KEY_CONFIG_FILENAME = "crypto-keys.yml";

  /**
   * Crypto key loader
   */
  private static final CryptoKeyService CRYPTO_KEY_SERVICE =
      new FileBasedCryptoKeyService();

  /**
   * Cryptographic service for secret data.
   */
  public static final CryptoService<String, String> SECRET_DATA_CRYPTO_SERVICE =
      new AesGcmCryptoService(CRYPTO_KEY_SERVICE, KeyLabel.SECRET.getLabel());

  /**
   * Cryptographic service for confidential data.
   */
  public static final CryptoService<String, String> CONFIDENTIAL_DATA_CRYPTO_SERVICE =
      new AesGcmCryptoService(CRYPTO_KEY_SERVICE, KeyLabel.CONFIDENTIAL.getLabel());

  /**
   * Cryptographic service for protected data.
   */
  public static final CryptoService<String, String> PROTECTED_DATA_CRYPTO_SERVICE =
      new AesGcmCryptoService(CRYPTO_KEY_SERVICE, KeyLabel.PROTECTED.getLabel());

  /**
   * Cryptographic service for ephemeral data.
   */
  public static final CryptoService<String, String> EPHEMERAL_DATA_CRYPTO_SERVICE =
      new AesGcmCryptoService(CRYPTO_KEY_SERVICE, KeyLabel.EPHEMERAL.getLabel());

  /**
   * Cryptographic service specializing in encrypting/decrypting ByteArraySecret.
   *
   * @return {@link CryptoService}
   */
  @Bean
  @ConditionalOnMissingBean(name = "byteArraySecretCrypto")
  public CryptoService<ByteArraySecret, ByteArraySecret> byteArraySecretCrypto() {
    // Used only when no other bean named byteArraySecretCrypto exists. This service reads its key
    // from each ByteArraySecret rather than from the key file.
    return new ByteArrayAesGcmCryptoService();
  }
}
