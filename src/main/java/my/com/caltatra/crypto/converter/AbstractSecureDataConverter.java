/*
 * Bridges JPA attribute conversion to a CryptoService: each String attribute is encrypted on write
 * and decrypted on read by whichever service a subclass returns. Subclasses pick one of the static
 * services held by CryptoConfig, one per key label.
 */
package my.com.caltatra.crypto.converter;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import my.com.caltatra.crypto.service.CryptoService;

/**
 * Abstraction for {@link AttributeConverter}s.
 */
@Converter
public abstract class AbstractSecureDataConverter implements AttributeConverter<String, String> {

  @Override
  public String convertToDatabaseColumn(final String attribute) {
    return getCryptoService().encrypt(attribute);
  }

  @Override
  public String convertToEntityAttribute(final String dbData) {
    return getCryptoService().decrypt(dbData);
  }

  /**
   * Retrieves the underlying {@link CryptoService}.
   *
   * @return {@link CryptoService}
   */
  abstract CryptoService<String, String> getCryptoService();
}
