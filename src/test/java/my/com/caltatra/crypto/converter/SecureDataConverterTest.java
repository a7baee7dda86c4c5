/*
 * Persists an entity whose four string fields each use a different converter, then reads the table
 * back both through native SQL and through JPA. The raw columns must hold ciphertext that the
 * matching CryptoConfig service decrypts. Empty strings must be stored as null columns. A reloaded
 * entity must show the original text. Flushing and clearing between the write and the reads makes
 * both paths go to the database and not to the persistence context.
 */
package my.com.caltatra.crypto.converter;

import static org.assertj.core.api.Assertions.assertThat;

import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;

import my.com.caltatra.crypto.config.CryptoConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.orm.jpa.DataJpaTest;
import org.springframework.boot.test.autoconfigure.orm.jpa.TestEntityManager;

@DataJpaTest
class SecureDataConverterTest {

  @Autowired
  private TestEntityManager entityManager;

  @Test
  void eachConverterStoresCiphertextAndReadsBackPlainText() {
    final Long id =
        entityManager.persistAndGetId(new SecureRecord("s1", "c1", "p1", "e1"), Long.class);
    // This row of empty strings is checked further down, where it must land as all-null columns.
    final Long emptyId =
        entityManager.persistAndGetId(new SecureRecord("", "", "", ""), Long.class);
    // The flush sends the INSERTs so the native query can see them. Without the clear, find would
    // return the cached instance and never run the converters' read side.
    entityManager.flush();
    entityManager.clear();

    final Object[] raw = rawRow(id);
    assertThat(raw).doesNotContain("s1", "c1", "p1", "e1");
    // Each column decrypts only with its own converter's service, so the order of these calls must
    // match the column order selected in rawRow.
    assertThat(new String[] {CryptoConfig.SECRET_DATA_CRYPTO_SERVICE.decrypt((String) raw[0]),
        CryptoConfig.CONFIDENTIAL_DATA_CRYPTO_SERVICE.decrypt((String) raw[1]),
        CryptoConfig.PROTECTED_DATA_CRYPTO_SERVICE.decrypt((String) raw[2]),
        CryptoConfig.EPHEMERAL_DATA_CRYPTO_SERVICE.decrypt((String) raw[3])})
        .containsExactly("s1", "c1", "p1", "e1");
    assertThat(rawRow(emptyId)).containsOnlyNulls();
    final SecureRecord read = entityManager.find(SecureRecord.class, id);
    assertThat(new String[] {read.secretValue, read.confidentialValue, read.protectedValue,
        read.ephemeralValue}).containsExactly("s1", "c1", "p1", "e1");
  }

  /**
   * A native query bypasses the converters and returns the four stored columns as an array in
   * select order.
   */
  private Object[] rawRow(final Long id) {
    return (Object[]) entityManager.getEntityManager().createNativeQuery("select secret_value,"
            + " confidential_value, protected_value, ephemeral_value from secure_record"
            + " where id = ?1")
        .setParameter(1, id).getSingleResult();
  }

  /**
   * Test entity with one column for each converter.
   */
  @Entity(name = "SecureRecord")
  static class SecureRecord {
    @Id
    @GeneratedValue
    Long id;
    @Convert(converter = SecretDataConverter.class)
    String secretValue;
    @Convert(converter = ConfidentialDataConverter.class)
    String confidentialValue;
    @Convert(converter = ProtectedDataConverter.class)
    String protectedValue;
    @Convert(converter = EphemeralDataConverter.class)
    String ephemeralValue;

    SecureRecord() {
    }

    SecureRecord(final String secretValue, final String confidentialValue,
        final String protectedValue, final String ephemeralValue) {
      this.secretValue = secretValue;
      this.confidentialValue = confidentialValue;
      this.protectedValue = protectedValue;
      this.ephemeralValue = ephemeralValue;
    }
  }
}
