package app.net;

import android.content.Context;

import c.d.b.u;

import d.b0;
import d.d0;

import g.n;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class ConverterFactories {
    private static g.e_2.a_2 converterFactory;

    /**
     * 获取Convertfactory的类
     */
    public static g.e_2.a_2 getConverterFactory(Context context) {
        // Created once per process. The context of the first call is kept, and contexts passed
        // later are ignored.
        if (converterFactory == null) {
            synchronized (ConverterFactories.class) {
                if (converterFactory == null) {
                    converterFactory = GsonConverterFactory.create(context);
                }
            }
        }
        return converterFactory;
    }

    /**
     * Not instantiable; use getConverterFactory.
     */
    private ConverterFactories() {
    }

    /**
     * A converter factory for Gson. Types will be handled using Gson.
     */
    public static final class GsonConverterFactory extends g.e_2.a_2 {
        /**
         * Create an instance using a default {@link c.d.b.e_2} instance for conversion.
         */
        public static GsonConverterFactory create(Context context) {
            // Each call builds a new c.d.b.e_2 instance.
            return create(new c.d.b.e_2(), context);
        }

        /**
         * Create an instance using {@code gson} for conversion.
         */
        @SuppressWarnings("ConstantConditions")
        public static GsonConverterFactory create(c.d.b.e_2 gson, Context context) {
            return new GsonConverterFactory(gson, context);
        }

        private final c.d.b.e_2 gson;
        private final Context context;

        private GsonConverterFactory(c.d.b.e_2 gson, Context context) {
            // gson is required. context is stored without a check and may be null.
            if (gson == null) throw new NullPointerException("gson == null");
            this.gson = gson;
            this.context = context;
        }

        /**
         * Response side: returns a GsonResponseBodyConverter for the declared type. The adapter is
         * looked up on each call to this method, not once per response.
         */
        @Override
        public g.e_2<d0, ?> a(Type type,
                                                                                                  Annotation[] annotations, n retrofit) {
            u<?> adapter = gson.a(c.d.b.y.a_2.a(type));
            return new GsonResponseBodyConverter<>(gson, adapter, type, context);
        }

        /**
         * Request side: values of the type are written into a b0 body through
         * GsonRequestBodyConverter.
         */
        @Override
        public g.e_2<?, b0> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, n retrofit) {
            u<?> adapter = gson.a(c.d.b.y.a_2.a(type));
            return new GsonRequestBodyConverter<>(gson, adapter);
        }
    }
}
