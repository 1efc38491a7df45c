package com.tridium.jen6lp.util;

import java.io.ByteArrayInputStream;

/**
 * JenserInputStream reads data as it was encoded by the sedona Jenser module.
 */
public class JenserInputStream extends ByteArrayInputStream {

  /**
   * Construct an input stream from the data in the given byte array.
   * @param buf The raw data that this stream encapsulates.
   */
  public JenserInputStream(byte[] buf) {
    super(buf);
  }

  /**
   * Read an unsigned byte.
   * @return the read value, unsigned.
   */
  public int readUint8() {
    return read() & 0xff;
  }

  /**
   * Read a two byte big endian, unsigned value.
   * @return the read value.
   */
  public int readUint16() {
    // At end of stream read() returns -1, so the 0xffff mask turns a short read into 0xffff or
    // similar junk rather than an error.
    return (read() << 8 | read()) & 0xffff;
  }

  /**
   * Read a four byte big endian value.
   * @return the read value.
   */
  public int readUint32() {
    // No mask is applied, so values above 0x7fffffff come back negative; bytes are taken most
    // significant first.
    return ((read() << 8 | read()) << 8 | read()) << 8 | read();
  }

  /**
   * Read a boolean value where zero is false, and any other value is true.
   * @return the read boolean value.
   */
  public boolean readBool() {
    return (read() != 0);
  }

}
