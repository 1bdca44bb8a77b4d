/*
 * Turns strings into Base64 text encrypted with a string key, and back again, using javax.crypto.
 * encrypt and decrypt are the public entry points. They wrap encryptData and decryptData, which
 * build a fresh key and cipher on every call. Charset, algorithm name and Base64 flags are
 * instance settings, so text must be decrypted with the same settings it was encrypted with.
 * Failures come back as null instead of exceptions.
 */
package com.tellera.psihologija.model;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Helper class that contains encryption and decryption of strings
 */
public class Encryption {

  private String charsetName;
  private String algorithm;
  private int base64Mode;

  public Encryption() {
    this.charsetName = "UTF8";
    this.algorithm = "DES";
    this.base64Mode = Base64.DEFAULT;
  }

  public String getCharsetName() {
    return charsetName;
  }

  public void setCharsetName(String charsetName) {
    this.charsetName = charsetName;
  }

  public String getAlgorithm() {
    return algorithm;
  }

  public void setAlgorithm(String algorithm) {
    this.algorithm = algorithm;
  }

  public int getBase64Mode() {
    return base64Mode;
  }

  public void setBase64Mode(int base64Mode) {
    this.base64Mode = base64Mode;
  }

  public String encrypt(String key, String text) {
    try {
      // A null key or null text returns null straight away, before any cipher work is done.
      if (key == null || text == null) {
        return null;
      }
      return Base64.encodeToString(encryptData(key, text), base64Mode);
    } catch (Exception e) {
      return null;
    }
  }

  public String decrypt(String key, String text) {
    try {
      if (key == null || text == null) {
        return null;
      }
      // Decoding has to use the same Base64 flags as encrypt did. Otherwise the bytes handed to
      // the cipher differ from the ones it produced, and the result is null.
      return decryptData(key, Base64.decode(text, base64Mode));
    } catch (Exception e) {
      return null;
    }
  }

  private byte[] encryptData(String encryptKey, String plainText) {
    try {
      // DESKeySpec uses the first 8 bytes of the encoded key and throws if there are fewer; the
      // catch turns that into a null return.
      DESKeySpec keySpec = new DESKeySpec(encryptKey.getBytes(charsetName));
      SecretKey key = SecretKeyFactory.getInstance(algorithm).generateSecret(keySpec);

      byte[] clearText = plainText.getBytes(charsetName);

      Cipher cipher = Cipher.getInstance(algorithm);
      cipher.init(Cipher.ENCRYPT_MODE, key);
      // doFinal returns the whole ciphertext in one piece, which encrypt then Base64-encodes.
      return cipher.doFinal(clearText);
    } catch (Exception e) {
      return null;
    }
  }

  private String decryptData(String encryptKey, byte[] encodedText) {
    try {
      DESKeySpec keySpec = new DESKeySpec(encryptKey.getBytes(charsetName));
      SecretKey key = SecretKeyFactory.getInstance(algorithm).generateSecret(keySpec);

      Cipher cipher = Cipher.getInstance(algorithm);
      cipher.init(Cipher.DECRYPT_MODE, key);
      byte[] plainBytes = cipher.doFinal(encodedText);
      return new String(plainBytes);
    } catch (Exception e) {
      return null;
    }
  }
}
