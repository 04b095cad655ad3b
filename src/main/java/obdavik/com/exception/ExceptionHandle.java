/*
 * Maps a request failure to a user-facing message and, as a side effect, sets errorCode on the
 * shared singleton. Callers read errorCode right after handleException, because any later call
 * overwrites it.
 */
package obdavik.com.exception;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.io.IOException;
import java.text.ParseException;

import retrofit2.HttpException;

/**
 * @Description: 异常处理，把请求失败的异常转成提示语，并记录错误码 errorCode（见 ErrorStatus）
 */
public class ExceptionHandle {
    private static final ExceptionHandle instance = new ExceptionHandle();

    public int errorCode = ErrorStatus.UNKNOWN_ERROR;

    public static ExceptionHandle getInstance() {
        return instance;
    }

    public String handleException(Throwable e) {
        String errorMsg;
        // The order of checks matters: the parsing branch comes before IOException because
        // MalformedJsonException is an IOException and would otherwise be reported as a network
        // failure.
        if (e instanceof ApiException) {
            //服务器返回的错误
            errorCode = ErrorStatus.API_ERROR;
            errorMsg = e.getMessage();
        } else if (e instanceof HttpException) {
            errorCode = ErrorStatus.SERVER_ERROR;
            // Includes the HTTP status code; for example, a 500 response gives 服务器异常(500).
            errorMsg = "服务器异常(" + ((HttpException) e).code() + ")";
        } else if (e instanceof JsonParseException || e instanceof MalformedJsonException
                || e instanceof JSONException || e instanceof ParseException) {
            //服务器返回的数据无法解析
            errorCode = ErrorStatus.SERVER_ERROR;
            errorMsg = "数据解析异常";
        } else if (e instanceof IOException) {
            //连接失败、超时、连接中断
            errorCode = ErrorStatus.NETWORK_ERROR;
            errorMsg = "网络连接异常，请检查网络";
        } else {
            errorCode = ErrorStatus.UNKNOWN_ERROR;
            errorMsg = "未知错误";
        }
        return errorMsg;
    }
}
