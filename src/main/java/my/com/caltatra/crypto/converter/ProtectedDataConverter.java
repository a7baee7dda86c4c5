/*
 * Routes JPA conversion through CryptoConfig's protected-label service, so these columns use the
 * protected key for encryption.
 */
package my.com.caltatra.crypto.converter;

import my.com.caltatra.crypto.config.CryptoConfig;
import my.com.caltatra.crypto.service.CryptoService;

/**
 * Protected data converter.
 */
public class ProtectedDataConverter extends AbstractSecureDataConverter {

  @Override
  CryptoService<String, String> getCryptoService() {
    return CryptoConfig.PROTECTED_DATA_CRYPTO_SERVICE;
  }
}
