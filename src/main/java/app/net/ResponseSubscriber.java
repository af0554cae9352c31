package app.net;

/**
 * 自定义Response的订阅器.
 */

public abstract class ResponseSubscriber<T> extends h.i_2<T> {
    @Override
    public void c() {
    }

    /**
     * Errors reach no callback unless a subclass overrides this.
     */
    @Override
    public void a(Throwable e) {
        // 未实现错误捕获, 不需要处理
    }

    @Override
    public void b(T response) {
        onSuccess(response);
    }

    protected abstract void onSuccess(T response);
}
