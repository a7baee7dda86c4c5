/*
 * Checks where the file-based key service looks for its YAML file and how it reports failures. A
 * file absent at the given path is read from the config folder instead. A file or label that
 * cannot be found raises CryptoException naming the path or label involved.
 */
package my.com.caltatra.crypto.service.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.Base64;

import my.com.caltatra.crypto.exception.CryptoErrorCategory;
import my.com.caltatra.crypto.exception.CryptoException;

import org.junit.jupiter.api.Test;

class FileBasedCryptoKeyServiceTest {

  @Test
  void fileMissingAtRootIsReadFromConfigFolder() {
    // The returned key is the Base64-decoded bytes of the value stored under the label.
    assertThat(new FileBasedCryptoKeyService("test-crypto-keys.yml").getKey("secret"))
        .isEqualTo(Base64.getDecoder().decode("AAECAwQFBgcICQoLDA0ODw=="));
  }

  @Test
  void fileInNeitherPlaceFailsWithLastPathTried() {
    // The constructor itself fails, and the message names config/missing-keys.yml, the fallback
    // path tried last.
    assertThatThrownBy(() -> new FileBasedCryptoKeyService("missing-keys.yml"))
        .isInstanceOf(CryptoException.class)
        .hasMessage("[" + CryptoErrorCategory.OPERATION_ERROR.getKey()
            + "004] - Failed to initialized crypto: keyLocation=config/missing-keys.yml");
  }

  @Test
  void unknownLabelFailsWithLabelAndFileLocation() {
    final FileBasedCryptoKeyService service = new FileBasedCryptoKeyService("test-crypto-keys.yml");
    assertThatThrownBy(() -> service.getKey("unknown"))
        .isInstanceOf(CryptoException.class)
        .hasMessage("[" + CryptoErrorCategory.KEY_ERROR.getKey()
            + "001] - Key not found: keyLabel=unknown, keyLocation: config/test-crypto-keys.yml");
  }
}
