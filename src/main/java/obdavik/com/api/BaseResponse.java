/*
 * A generic wrapper that Gson fills from the server's envelope by reflection; the fields are
 * therefore private and have only getters.
 */
package obdavik.com.api;

import com.google.gson.Gson;

/**
 * @Description: 服务器统一返回格式 {"code":0,"msg":"","data":...}，code 为 0 表示成功
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    //以 JSON 形式输出，便于日志查看
    @Override
    public String toString() {
        // Serializes the whole object, data included, with a new Gson on each call.
        return new Gson().toJson(this);
    }
}
