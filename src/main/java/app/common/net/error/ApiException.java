/*
 * An unchecked exception that keeps a failed server reply's numeric code and its message for the
 * subscriber to read.
 */
package app.common.net.error;

/**
 * A server reply whose code is not 1 (success): its code and message.
 */
public class ApiException extends RuntimeException {

    private final int code;
    private final String errorMessage;

    public ApiException(int code, String errorMessage) {
        // Passing the message to super makes getMessage() and getErrorMessage() return the same
        // text.
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
