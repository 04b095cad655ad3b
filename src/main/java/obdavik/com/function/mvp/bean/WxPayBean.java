/*
 * Holds WeChat prepay parameters read from a server reply and exposes them through read-only
 * getters. Gson matches the underscore field names to the reply's keys as written.
 */
package obdavik.com.function.mvp.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付预下单参数，用于组装 PayReq
 */
public class WxPayBean {
    private String app_id;
    private String partner_id;
    private String prepay_id;
    private String nonce_str;
    private String timestamp;
    /**
     * The reply key is package, which is a Java keyword, so this annotation maps it onto pkg.
     */
    @SerializedName("package")
    private String pkg;
    private String sign;

    public String getApp_id() {
        return app_id;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPkg() {
        return pkg;
    }

    public String getSign() {
        return sign;
    }
}
