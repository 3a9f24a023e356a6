/*
 * Pairs each priority request failure with a numeric code and a message string. The failures are
 * internal errors, server errors and no network.
 */
package ad.mediation.adapter;

/**
 * 优先级表请求的失败结果码（2000为成功）
 */
public enum ResultCode {

    INTERNAL_ERROR(2001, "internal_error"),
    SERVER_ERROR(2002, "server_error"),
    NO_NETWORK(2003, "no_network");

    private int code;
    private String message;

    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
