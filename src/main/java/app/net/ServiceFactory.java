package app.net;

import com.solmetec.library.base.BaseApplication;

import g.n;

public class ServiceFactory {
    private n retrofit;

    public ServiceFactory(String hostUrl) {
        // Each instance gets its own n, but all of them share the single converter factory and
        // client.
        retrofit = buildRetrofit(hostUrl);
    }

    /**
     * Protected and called from the constructor, so an override runs before any subclass fields
     * are set.
     */
    protected n buildRetrofit(String hostUrl) {
        n.b_2 builder = new n.b_2();
        builder.a(hostUrl);
        builder.a(g.q.a.i_2.a(h.r.a_2.d()));
        builder.a(ConverterFactories.getConverterFactory(BaseApplication.getInstance()));
        builder.a(OkHttpClients.getClient(BaseApplication.getInstance()));
        return builder.a();
    }

    public <T> T createService(Class<T> tClass) {
        return retrofit.a(tClass);
    }
}
