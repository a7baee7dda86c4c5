/*
 * Routes JPA conversion through CryptoConfig's secret-label service, so these columns use the
 * secret key for encryption.
 */
package my.com.caltatra.crypto.converter;

import my.com.caltatra.crypto.config.CryptoConfig;
import my.com.caltatra.crypto.service.CryptoService;

/**
 * Secret data converter.
 */
public class SecretDataConverter extends AbstractSecureDataConverter {

  @Override
  CryptoService<String, String> getCryptoService() {
    return CryptoConfig.SECRET_DATA_CRYPTO_SERVICE;
  }
}
