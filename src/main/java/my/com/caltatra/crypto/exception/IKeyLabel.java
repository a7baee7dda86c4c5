/*
 * Contract for values exposing both a key string and a label.
 */
package my.com.caltatra.crypto.exception;

public interface IKeyLabel {
  String getKey();
  String getLabel();
}
