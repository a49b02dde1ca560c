/*
 * Unchecked exception that carries a numeric code and a separately stored cause. getCause returns
 * wrappedCause for every code, because super(message) alone leaves the standard cause unset. The
 * constructor that takes a cause fixes the code at 2.
 */
package codec.hex;

public final class HexCodecException extends IllegalStateException {
    public Exception wrappedCause;
    public final int code;

    public HexCodecException(String message, int code) {
        super(message);
        this.code = code;
    }

    public HexCodecException(String message, Exception cause) {
        super(message);
        code = 2;
        this.wrappedCause = cause;
    }

    @Override
    public final Throwable getCause() {
        switch (code){
            case 0:
                return wrappedCause;
            case 1:
                return wrappedCause;
            default:
                return wrappedCause;
            }
    }
}
