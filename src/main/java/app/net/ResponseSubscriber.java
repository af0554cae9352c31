/*
 * Rx subscriber that passes each onNext value to onSuccess and ignores completion and errors
 * unless a subclass overrides them.
 */
package app.net;

/**
 * 自定义Response的订阅器.
 */

public abstract class ResponseSubscriber<T> extends rx.Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // 未实现错误捕获, 不需要处理
    }

    @Override
    public void onNext(T response) {
        onSuccess(response);
    }

    protected abstract void onSuccess(T response);
}
