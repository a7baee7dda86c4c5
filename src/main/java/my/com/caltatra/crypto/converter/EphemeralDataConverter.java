/*
 * Routes JPA conversion through CryptoConfig's ephemeral-label service, so these columns use the
 * ephemeral key for encryption.
 */
package my.com.caltatra.crypto.converter;

import my.com.caltatra.crypto.config.CryptoConfig;
import my.com.caltatra.crypto.service.CryptoService;

/**
 * Ephemeral data converter.
 */
public class EphemeralDataConverter extends AbstractSecureDataConverter {

  @Override
  CryptoService<String, String> getCryptoService() {
    return CryptoConfig.EPHEMERAL_DATA_CRYPTO_SERVICE;
  }
}
