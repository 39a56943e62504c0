/*
 * Carries a failed response's error code, size and path alongside the base result code and session
 * token.
 */
package splitinstall;

import common.BaseResponse;

public final class ErrorResponse extends BaseResponse {

  public final int errorCode;
  public final long size;
  public final String path;

  public ErrorResponse(int resultCode, String sessionToken, int errorCode, long size,
                String path) {
    super(resultCode, sessionToken);
    this.errorCode = errorCode;
    this.size = size;
    this.path = path;
  }
}
