package obdavik.com.util;

/**
 * @Description: 图片选择工具，视频页面只创建实例，暂无调用的方法
 */
public class PicUtil {
}
