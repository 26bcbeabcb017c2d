/*
 * Encryption modes, each mapped to a fixed integer code returned by getType.
 */
package com.lornelia.magicmirror;

/**
 * 加密类型
 */
public enum EncryptType {
  EMPTY(0),
  AES(1),

  AES_CBC(2);

  private final int type;

  EncryptType(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }
}
