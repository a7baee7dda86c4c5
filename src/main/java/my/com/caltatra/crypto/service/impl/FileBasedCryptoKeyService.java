package my.com.caltatra.crypto.service.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import my.com.caltatra.crypto.config.CryptoConfig;
import my.com.caltatra.crypto.exception.CryptoExceptions;
import my.com.caltatra.crypto.service.CryptoKeyService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.yaml.snakeyaml.Yaml;

/**
 * File-based cryptographic loader.
 */
public class FileBasedCryptoKeyService implements CryptoKeyService {

  private static final Logger log = LoggerFactory.getLogger(FileBasedCryptoKeyService.class);

  private final static String KEY_CONFIG_ROOT = "crypto";
  private final static String KEY_CONFIG_KEY = "key";
  /**
   * Fallback folder, tried only when the file is not at the classpath root. Example:
   * crypto-keys.yml, then config/crypto-keys.yml.
   */
  private final static String SECONDARY_KEY_PATH = "config";

  private final Map<String, String> keys;
  private String keyLocation = null;

  public FileBasedCryptoKeyService() {
    this(CryptoConfig.DEFAULT_CRYPTO_KEY_CONFIG_FILENAME);
  }

  public FileBasedCryptoKeyService(String filePath) {
    // Retrieve the crypto configuration
    //  1. If a file does not exist in the given location, read from the secondary path
    //  2. If no file is found in either location, raise an error
    //  3. Otherwise, parse the file and create the key map

    InputStream inputStream = getClass().getClassLoader().getResourceAsStream(filePath);
    if (inputStream == null) {
      // Try the secondary path
      filePath = SECONDARY_KEY_PATH + "/" + filePath;
      inputStream = getClass().getClassLoader().getResourceAsStream(filePath);
    }

    // Fails only when neither classpath location has the file.
    if (inputStream == null) {
      throw CryptoExceptions.Operation.failedToLoadKey(filePath, null);
    }

    // Records the path actually loaded, for key-not-found messages.
    keyLocation = filePath;
    try (InputStream stream = inputStream) {
      keys = parseKeyMap(stream);
    } catch (IOException e) {
      throw CryptoExceptions.Operation.failedToLoadKey(filePath, e);
    }
  }

  /**
   * Retrieves an AES key with the specific alias.
   *
   * @param keyLabel AES key label
   * @return AES key in byte array
   */
  @Override
  public byte[] getKey(final String keyLabel) {
    // Labels must match the YAML entry names exactly. Each call decodes a new byte array.
    if (keys.containsKey(keyLabel)) {
      return Base64.getDecoder().decode(keys.get(keyLabel));
    }
    throw CryptoExceptions.Key.keyNotFound(keyLabel, keyLocation);
  }

  /**
   * Parse the specified input stream to create the key mapping.
   *
   * @param inputStream input stream
   * @return key map
   */
  private Map<String, String> parseKeyMap(final InputStream inputStream) {
    Yaml yaml = new Yaml();
    Map<String, Object> yamlData = yaml.load(inputStream);
    // Expected layout is crypto, then one map per label, each holding key with a Base64 value. A
    // missing crypto section or a non-map entry fails with a runtime exception here.
    Map<String, Object> cryptoSection = (Map<String, Object>) yamlData.get(KEY_CONFIG_ROOT);
    Map<String, String> keyMap = new HashMap<>();
    for (Map.Entry<String, Object> entry : cryptoSection.entrySet()) {
      String key = entry.getKey();
      // A label without a key entry is stored with a null value.
      String value = (String) ((Map<String, Object>) entry.getValue()).get(KEY_CONFIG_KEY);
      keyMap.put(key, value);
    }
    return keyMap;
  }
}
