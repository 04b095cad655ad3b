package obdavik.com.base;

/**
 * @Description: 基类View接口
 */
public interface IBaseView {
    //显示加载框
    void showLoading();

    //隐藏加载框
    void dismissLoading();

    /**
     * 显示异常信息
     *
     * @param msg 异常提示语
     */
    void showError(String msg, int errorCode);
}
