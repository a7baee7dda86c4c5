/*
 * Unit tests for the AES-GCM string service, run without Spring. They cover its main method as a
 * key generator, round trips under every label that CryptoConfig exposes, and isolation between
 * labels. They also check the error codes raised for a wrong key or for a key of invalid length.
 * Messages are matched by their prefix, which is the category key plus a three-digit number.
 */
package my.com.caltatra.crypto.service.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.InvalidKeyException;
import java.util.Base64;
import java.util.List;

import javax.crypto.AEADBadTagException;

import my.com.caltatra.crypto.config.CryptoConfig;
import my.com.caltatra.crypto.exception.CryptoErrorCategory;
import my.com.caltatra.crypto.exception.CryptoException;
import my.com.caltatra.crypto.service.CryptoService;

import org.junit.jupiter.api.Test;

class AesGcmCryptoServiceTest {

  @Test
  void generatorPrintsFreshBase64Aes128Key() throws Exception {
    final String first = runGenerator();
    // Sixteen key bytes encode to 24 Base64 characters, two of them padding. A second run must
    // give a different key, so the output is not fixed.
    assertThat(first).hasSize(24);
    assertThat(Base64.getDecoder().decode(first)).hasSize(16);
    assertThat(runGenerator()).isNotEqualTo(first);
  }

  @Test
  void eachLabelEncryptsWithFreshNonceAndDecryptsBack() {
    for (CryptoService<String, String> service : List.of(CryptoConfig.SECRET_DATA_CRYPTO_SERVICE,
        CryptoConfig.CONFIDENTIAL_DATA_CRYPTO_SERVICE, CryptoConfig.PROTECTED_DATA_CRYPTO_SERVICE,
        CryptoConfig.EPHEMERAL_DATA_CRYPTO_SERVICE)) {
      final String encrypted = service.encrypt("hello");
      // The output is Base64 of nonce, text and tag, so "hello" gives 12 + 5 + 16 = 33 bytes.
      assertThat(Base64.getDecoder().decode(encrypted)).hasSize(12 + 5 + 16);
      // Encrypting the same text twice must give different output, because each call uses a new
      // nonce.
      assertThat(service.encrypt("hello")).isNotEqualTo(encrypted);
      assertThat(service.decrypt(encrypted)).isEqualTo("hello");
      // An empty string encrypts to null, and null decrypts to null, so neither one reaches the
      // cipher.
      assertThat(service.encrypt("")).isNull();
      assertThat(service.decrypt(null)).isNull();
    }
  }

  @Test
  void textFromOneLabelDoesNotDecryptUnderAnother() {
    // Each label has its own key, so ciphertext made under the secret label fails authentication
    // under the confidential label, with operation code 003.
    final String encrypted = CryptoConfig.SECRET_DATA_CRYPTO_SERVICE.encrypt("hello");
    assertThatThrownBy(() -> CryptoConfig.CONFIDENTIAL_DATA_CRYPTO_SERVICE.decrypt(encrypted))
        .isInstanceOf(CryptoException.class)
        .hasMessageStartingWith("[" + CryptoErrorCategory.OPERATION_ERROR.getKey()
            + "003] - Failed to decrypt: keyLabel=confidential")
        .hasCauseInstanceOf(AEADBadTagException.class);
  }

  @Test
  void keyOfInvalidLengthEndsInKeyCategory() {
    final AesGcmCryptoService service =
        new AesGcmCryptoService(new FileBasedCryptoKeyService("test-crypto-keys.yml"), "short");
    assertThatThrownBy(() -> service.encrypt("hello"))
        .hasMessageStartingWith("[" + CryptoErrorCategory.KEY_ERROR.getKey()
            + "002] - Key is invalid: keyLabel=short")
        .hasCauseInstanceOf(InvalidKeyException.class);
  }

  /**
   * Captures what main prints by swapping System.out, and restores it in finally so a failing run
   * does not leave standard output redirected. trim drops surrounding whitespace such as a line
   * break.
   */
  private static String runGenerator() throws Exception {
    final PrintStream out = System.out;
    final ByteArrayOutputStream captured = new ByteArrayOutputStream();
    System.setOut(new PrintStream(captured));
    try {
      AesGcmCryptoService.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    return captured.toString().trim();
  }
}
