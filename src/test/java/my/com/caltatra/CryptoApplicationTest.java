/*
 * Boots the full Spring context and tests the bean that encrypts a ByteArraySecret with the Base64
 * AES key the secret carries. Data must survive a round trip. A key that does not match the
 * ciphertext, or one that cannot serve as an AES key, must surface as CryptoException wrapping the
 * underlying JCE exception.
 */
package my.com.caltatra;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.security.InvalidKeyException;

import javax.crypto.AEADBadTagException;

import my.com.caltatra.crypto.exception.CryptoException;
import my.com.caltatra.crypto.service.CryptoService;
import my.com.caltatra.domain.ByteArraySecret;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class CryptoApplicationTest {

  private static final String KEY = "AAECAwQFBgcICQoLDA0ODw==";
  private static final String OTHER_KEY = "Dw4NDAsKCQgHBgUEAwIBAA==";

  @Autowired
  @Qualifier("byteArraySecretCrypto")
  private CryptoService<ByteArraySecret, ByteArraySecret> byteArraySecretCrypto;

  @Test
  void byteArraySecretRoundTripsWithTheKeyItCarries() {
    final byte[] plain = {1, 2, 3, 4, 5};
    // plain.clone() gives the service its own array, so plain keeps the original bytes for the
    // checks below even if encryption changes or replaces the array.
    final ByteArraySecret secret =
        byteArraySecretCrypto.encrypt(new ByteArraySecret(KEY, plain.clone()));
    // The encrypted form is a 12-byte nonce, then the data, then a 16-byte GCM tag, so 5 input
    // bytes give 12 + 5 + 16 = 33 bytes.
    assertThat(secret.getData()).hasSize(12 + plain.length + 16).isNotEqualTo(plain);

    assertThat(byteArraySecretCrypto.decrypt(secret).getData()).isEqualTo(plain);
  }

  @Test
  void keyThatDoesNotFitEndsInCryptoException() {
    final byte[] encrypted =
        byteArraySecretCrypto.encrypt(new ByteArraySecret(KEY, new byte[] {1})).getData();
    // Decrypting under a different key fails GCM authentication, so the cause is
    // AEADBadTagException.
    assertThatThrownBy(() -> byteArraySecretCrypto.decrypt(
        new ByteArraySecret(OTHER_KEY, encrypted)))
        .isInstanceOf(CryptoException.class).hasCauseInstanceOf(AEADBadTagException.class);

    // A four-character key is far shorter than the 24-character keys above and is rejected as a
    // key, so the cause is InvalidKeyException.
    assertThatThrownBy(() -> byteArraySecretCrypto.encrypt(
        new ByteArraySecret("AAEC", new byte[] {1})))
        .isInstanceOf(CryptoException.class).hasCauseInstanceOf(InvalidKeyException.class);
  }
}
