/*
 * Holds one chunk of a download response: position counters, sizes, a file name and an InputStream
 * for the chunk's data, on top of the base result code and session token.
 */
package splitinstall;

import java.io.InputStream;

import common.BaseResponse;

public final class ChunkedResponse extends BaseResponse {

  public final int statusCode;
  public final long bytesTotal;
  public final String fileName;
  public final int bytesDownloaded;
  public final int chunkIndex;
  public final int chunkTotal;
  public final long offset;
  public final int sliceSize;
  public final InputStream stream;

  public ChunkedResponse(int resultCode, String sessionToken, int statusCode, long bytesTotal,
                  String fileName, int bytesDownloaded, int chunkIndex, int chunkTotal,
                  long offset, int sliceSize, InputStream stream) {
    super(resultCode, sessionToken);
    this.statusCode = statusCode;
    this.bytesTotal = bytesTotal;
    this.fileName = fileName;
    this.bytesDownloaded = bytesDownloaded;
    this.chunkIndex = chunkIndex;
    this.chunkTotal = chunkTotal;
    this.offset = offset;
    this.sliceSize = sliceSize;
    this.stream = stream;
  }

  public final boolean isLastChunk() {
    // chunkIndex counts from zero, so with chunkTotal 3 only index 2 gives 2 + 1 == 3; a
    // chunkTotal of 0 never matches a non-negative index.
    return chunkIndex + 1 == chunkTotal;
  }
}
