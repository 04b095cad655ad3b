package obdavik.com.base;

/**
 * @Description: 基类Presenter
 */

public interface IPresenter<V extends IBaseView> {
    //注入View
    void attachView(V mView);
    //释放View 部分
    void detachView();
}
