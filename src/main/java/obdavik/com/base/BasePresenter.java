/*
 * Holds the attached view in a public field between attachView and detachView. checkViewAttached
 * throws if a request starts before attach or after detach.
 */
package obdavik.com.base;

/**
 * @Description: 基类Presenter，持有View
 */
public class BasePresenter<V extends IBaseView> implements IPresenter<V> {

    public V mRootView;

    @Override
    public void attachView(V mView) {
        this.mRootView = mView;
    }

    @Override
    public void detachView() {
        mRootView = null;
    }

    //请求前检查是否已注入View
    public void checkViewAttached() {
        if (mRootView == null) {
            throw new IllegalStateException("Please call IPresenter.attachView(IBaseView) before requesting data to the IPresenter");
        }
    }
}
