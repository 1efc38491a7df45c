package com.tridium.jen6lp.util;

import java.io.ByteArrayOutputStream;

/**
 * JenserOutputStream writes data as it is decoded by the sedona Jenser module,
 * the writer twin of JenserInputStream.
 */
public class JenserOutputStream extends ByteArrayOutputStream {

  /**
   * Construct an empty output stream.
   */
  public JenserOutputStream() {
    super();
  }

  /**
   * Write a two byte big endian value.
   * @param v the value, only the low 16 bits are written.
   */
  public void writeUint16(int v) {
    // ByteArrayOutputStream.write keeps only the low eight bits, so no masking is needed; 0x1234
    // writes 0x12, then 0x34.
    write(v >> 8);
    write(v);
  }

  /**
   * Write a four byte big endian value.
   * @param v the value.
   */
  public void writeUint32(int v) {
    write(v >> 24);
    write(v >> 16);
    write(v >> 8);
    write(v);
  }

}
