/*
 * Boots the Spring application; component scanning from this package reaches the crypto
 * configuration in sub-packages.
 */
package my.com.caltatra;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class CryptoApplication {
  public static void main(String[] args) {
    SpringApplication.run(CryptoApplication.class, args);
  }
}
