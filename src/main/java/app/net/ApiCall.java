/*
 * Builds, in the constructor, a Retrofit service of the getServiceClass type for the given base
 * URL; that override runs before subclass fields are initialized.
 */
package app.net;

/**
 * API调用的基类.
 */

public abstract class ApiCall<T> {
    public T service;

    public ApiCall(String url) {
        service = new ServiceFactory(url).createService(getServiceClass());
        if (service == null) {
            throw new RuntimeException("模块中AppCall的getApiServiceClass方法必须被复写并返回非空类型!");
        }
    }

    /**
     * @return 返回具体的ApiService类型.
     */
    protected abstract Class<T> getServiceClass();
}
