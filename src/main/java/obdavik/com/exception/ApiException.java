/*
 * Unchecked exception carrying a message and the underlying cause for errors returned by the
 * server.
 */
package obdavik.com.exception;

/**
 * @Description: 主要用于服务器返回的错误
 */

public class ApiException extends RuntimeException {

    public ApiException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
