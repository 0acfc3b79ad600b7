/*
 * Four error-correction levels, each holding a distinct value from 0 to 3, returned by getBits.
 */
package app.qrcode;

public enum ErrorLevel {

  L(0x01),
  M(0x00),
  Q(0x03),
  H(0x02);

  // Levels indexed by their bit value.
  private static final ErrorLevel[] levelsByBits = {M, L, H, Q};

  private final int bits;

  private ErrorLevel(int bits) {
    this.bits = bits;
  }

  public int getBits() {
    return bits;
  }

}
