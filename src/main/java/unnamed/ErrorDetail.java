/*
 * Adds a second code, a millisecond duration and a detail string to ErrorInfo's code and message.
 */
package unnamed;

public final class ErrorDetail extends ErrorInfo {
    public final int code2;
    public final long durationMillis;
    public final String detail;

    public ErrorDetail(int code, String msg, int code2, long durationMillis, String detail) {
        super(code, msg);
        this.code2 = code2;
        this.durationMillis = durationMillis;
        this.detail = detail;
    }
}
