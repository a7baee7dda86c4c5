/*
 * Routes JPA conversion through CryptoConfig's confidential-label AES-GCM service, so these
 * columns are encrypted with the confidential key.
 */
package my.com.caltatra.crypto.converter;

import my.com.caltatra.crypto.config.CryptoConfig;
import my.com.caltatra.crypto.service.CryptoService;

/**
 * Confidential data converter.
 */
public class ConfidentialDataConverter extends AbstractSecureDataConverter {

  @Override
  CryptoService<String, String> getCryptoService() {
    return CryptoConfig.CONFIDENTIAL_DATA_CRYPTO_SERVICE;
  }
}
