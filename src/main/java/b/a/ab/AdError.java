/*
 * Holds an error message and an error code as strings; the constructor takes the message first and
 * the code second.
 */
package b.a.ab;

public class AdError {

    private String errorMsg;
    private String errorCode;

    public AdError(String errorMsg, String errorCode) {
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
