package splitinstall;

import java.util.Arrays;

/**
 * Parses one ZIP local file header at a time from input that may arrive in pieces. Partial bytes
 * are kept in the internal buffer between calls, and parsing resumes where it stopped.
 */
public final class ZipEntryParser {

  private static final int LOCAL_FIXED_HEADER_LEN = 30;
  /**
   * 0x04034b50, the ZIP local file header signature, compared as an unsigned little-endian 32-bit
   * value.
   */
  private static final int LOCAL_FILE_HEADER_SIGNATURE = 67324752;
  private static final int INITIAL_BUFFER_LEN = 4096;

  public boolean badSignature;
  public long uncompressedSize;
  public int compressionMethod;
  public String entryName;
  public int nameLength;
  public byte[] buffer;
  public int bytesFilled;
  public int dataStart;
  public long headerSignature;

  {
    // Allocated once. reset() never shrinks or replaces it, so a grown buffer is reused for later
    // entries.
    buffer = new byte[INITIAL_BUFFER_LEN];
  }

  /**
   * Constructs a {@link ZipEntryParser} instance.
   */
  public ZipEntryParser() {
    reset();
  }

  /**
   * Converts the parsed headers into {@link ZipEntryHeader} instance.
   * @return {@link ZipEntryHeader} instance.
   */
  public final ZipEntryHeader toEntry() {
    // An incomplete header is returned as a snapshot without resetting, so later readHeader calls
    // keep filling the same entry.
    if (bytesFilled < dataStart) {
      return new ZipEntryHeader(
              entryName,
              uncompressedSize,
              compressionMethod,
              /* incomplete= */ true,
              badSignature,
              Arrays.copyOf(buffer, bytesFilled));
    } else {
      ZipEntryHeader result =
              new ZipEntryHeader(
                      entryName,
                      uncompressedSize,
                      compressionMethod,
                      /* incomplete= */ false,
                      badSignature,
                      Arrays.copyOf(buffer, dataStart));
      // Only a complete header resets the parser for the next entry. The buffer keeps its size.
      reset();
      return result;
    }
  }

  /**
   * Parses part of a file from {@code buffer} that starts at {@code bufferOffset} and ends at
   * {@code bufferOffset + bufferLen}. Returns the number of bytes that have been parsed. The
   * number will be negative if the provided buffer did not contain all the information needed.
   *
   * @param buffer buffer to be parsed.
   * @param bufferOffset offset to start parsing in the buffer.
   * @param bufferLen length of the buffer.
   * @return Number of bytes that were used for parsing.
   */
  public final int readHeader(byte[] buffer, int bufferOffset, int bufferLen) {
    // A result of -1 means the whole input range was consumed and more bytes are needed. The
    // caller must pass the following bytes on the next call.
    int bytesRead = readInto(LOCAL_FIXED_HEADER_LEN, buffer, bufferOffset, bufferLen);
    if (bytesRead == -1) {
      return -1;
    }
    // -1 marks the fixed part as not yet decoded, so the header fields are decoded once per entry
    // even across several calls.
    if (headerSignature == -1L) {
      headerSignature = ByteUtils.readUInt32(this.buffer, 0);
      if (headerSignature == LOCAL_FILE_HEADER_SIGNATURE) {
        badSignature = false;
        uncompressedSize = ByteUtils.readUInt32(this.buffer, 22);
        compressionMethod = ByteUtils.readUInt16(this.buffer, 8);
        nameLength = ByteUtils.readUInt16(this.buffer, 26);
        int extraLength = ByteUtils.readUInt16(this.buffer, 28);
        // The name and extra field follow the 30 fixed bytes. For example, a name of 20 bytes and
        // an extra field of 8 bytes give 58.
        dataStart = LOCAL_FIXED_HEADER_LEN + nameLength + extraLength;
        if (this.buffer.length < dataStart) {
          int increasedBufferSize = this.buffer.length;
          // Doubles until the buffer fits, for example 4096 to 8192 for a dataStart of 5000. The
          // largest dataStart, 30 + 65535 + 65535 = 131100, yields 262144.
          do {
            increasedBufferSize += increasedBufferSize;
          } while (increasedBufferSize < dataStart);
          this.buffer = Arrays.copyOf(this.buffer, increasedBufferSize);
        }
      } else {
        // Do not read rest of the header if the signature is wrong.
        badSignature = true;
      }
    }

    bufferOffset += bytesRead;
    bufferLen -= bytesRead;
    // With a bad signature, dataStart stays 30, so this copies nothing and entryName stays null.
    int bytesReadFillingBuffer = readInto(dataStart, buffer, bufferOffset, bufferLen);

    if (bytesReadFillingBuffer == -1) {
      return -1;
    }

    bytesRead += bytesReadFillingBuffer;

    if (!badSignature && entryName == null) {
      // Decoded with the platform default charset.
      entryName = new String(this.buffer, LOCAL_FIXED_HEADER_LEN, nameLength);
    }

    return bytesRead;
  }

  public final void reset() {
    headerSignature = -1L;
    dataStart = LOCAL_FIXED_HEADER_LEN;
    bytesFilled = 0;
    badSignature = false;
    nameLength = -1;
    compressionMethod = -1;
    entryName = null;
    uncompressedSize = -1L;
  }

  public final int readInto(int fieldEnd, byte[] buffer, int bufferOffset, int bufferLen) {
    // Copies only up to fieldEnd. It returns 0 if the field is already filled, -1 if input ran out
    // first, and otherwise the number of bytes taken.
    if (bytesFilled < fieldEnd) {
      int tempBytesRead = Math.min(bufferLen, fieldEnd - bytesFilled);
      System.arraycopy(buffer, bufferOffset, this.buffer, bytesFilled, tempBytesRead);
      bytesFilled += tempBytesRead;
      if (bytesFilled < fieldEnd) {
        return -1;
      }
      return tempBytesRead;
    }
    return 0;
  }
}
