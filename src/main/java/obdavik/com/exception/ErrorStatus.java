/*
 * Numeric status codes: 0 means success, and 1002 to 1005 mean unknown, server, network and API
 * errors.
 */
package obdavik.com.exception;

/**
 * 错误码
 */

public class ErrorStatus {

    public static int SUCCESS = 0;
    public static int UNKNOWN_ERROR = 1002;
    public static int SERVER_ERROR = 1003;
    public static int NETWORK_ERROR = 1004;
    public static int API_ERROR = 1005;
}
