/*
 * Builds a Retrofit for one base URL whose Rx calls subscribe on the io scheduler and whose bodies
 * go through the shared Gson converter factory and OkHttp client; createService then returns a
 * typed proxy for an interface.
 */
package app.net;

import com.solmetec.library.base.BaseApplication;

import retrofit2.Retrofit;

public class ServiceFactory {
    private Retrofit retrofit;

    public ServiceFactory(String hostUrl) {
        // Each instance gets its own Retrofit, but all of them share the single converter factory and
        // client.
        retrofit = buildRetrofit(hostUrl);
    }

    /**
     * Called from the constructor, so an override runs before subclass fields are set.
     */
    protected Retrofit buildRetrofit(String hostUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(hostUrl);
        builder.addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.createWithScheduler(rx.schedulers.Schedulers.io()));
        builder.addConverterFactory(ConverterFactories.getConverterFactory(BaseApplication.getInstance()));
        builder.callFactory(OkHttpClients.getClient(BaseApplication.getInstance()));
        return builder.build();
    }

    public <T> T createService(Class<T> tClass) {
        return retrofit.create(tClass);
    }
}
