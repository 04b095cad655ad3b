/*
 * App-wide constants: the server host and the API base and web page addresses built from it, the
 * WeChat app id, the page size, the agreement pages and a stored-object name.
 */
package obdavik.com.base;

/**
 * @Description: 项目常量类
 */

public class Constants {


    public final static  String host = "https://portal.example";
    public final static  String host2 = "http://portal-old.example";
    //接口地址，可用系统属性 obdavik.api 覆盖（见 Api）
    public final static  String API_HOST = host + "/api/";
    /**
     * Each page address ends in the token query key, so callers append the user's token directly.
     */
    public final static  String HOME =host+"/?token=";//首页
    public final static  String CASE=host+"/#/file/?token=";//我的案件
    public final static  String ADD_CASE =host+ "/#/create/?token=";//添加案件
    public final static  String LEGAL=host+"/#/tool/?token=";//维权工具
    public final static  String MINE=host+"/#/login/?token=";//我的



    public final static String APP_ID="YOUR_WECHAT_APP_ID";//微信APPID
    /**
     * The page size of 10 is kept as a String rather than an int.
     */
    public final static String NUMBER="10";//分页每页的数量



    //用户协议
    public final static String PRIVACY_AGREEMENT = "http://pages.example/legal/#/privacy";  //隐私政策
    public final static String LOGIN_AGREEMENT = "http://pages.example/legal/#/agreement"; //用户协议


    //文件对象名称
    public static final String FILE_USER_INFO = "user_info";

}
