/*
 * Supplies one shared Gson-based Retrofit converter factory that turns response bodies into
 * objects of the declared type and request values into JSON bodies. getConverterFactory creates it
 * on the first call, from the Context given then; later calls return the same factory whatever
 * Context they pass. For every Type it is asked about, the factory fetches a Gson TypeAdapter and
 * wraps it in a response or request converter, never declining a type.
 */
package app.net;

import android.content.Context;

import com.google.gson.TypeAdapter;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class ConverterFactories {
    /**
     * Null until the first getConverterFactory call, then kept for the life of the class.
     */
    private static retrofit2.Converter.Factory converterFactory;

    /**
     * 获取Convertfactory的类
     */
    public static retrofit2.Converter.Factory getConverterFactory(Context context) {
        if (converterFactory == null) {
            synchronized (ConverterFactories.class) {
                // Re-checked under the class lock so that two threads which both saw null above do
                // not each create a factory.
                if (converterFactory == null) {
                    converterFactory = GsonConverterFactory.create(context);
                }
            }
        }
        return converterFactory;
    }

    private ConverterFactories() {
    }

    /**
     * A converter factory for Gson. Types will be handled using Gson.
     */
    public static final class GsonConverterFactory extends retrofit2.Converter.Factory {
        /**
         * Create an instance using a default {@link com.google.gson.Gson} instance for conversion.
         */
        public static GsonConverterFactory create(Context context) {
            // Each call builds a new com.google.gson.Gson instance.
            return create(new com.google.gson.Gson(), context);
        }

        /**
         * Create an instance using {@code gson} for conversion.
         */
        @SuppressWarnings("ConstantConditions")
        public static GsonConverterFactory create(com.google.gson.Gson gson, Context context) {
            return new GsonConverterFactory(gson, context);
        }

        private final com.google.gson.Gson gson;
        private final Context context;

        private GsonConverterFactory(com.google.gson.Gson gson, Context context) {
            // Only gson is checked; context is stored as given, null included.
            if (gson == null) throw new NullPointerException("gson == null");
            this.gson = gson;
            this.context = context;
        }

        @Override
        public retrofit2.Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                                                  Annotation[] annotations, Retrofit retrofit) {
            // TypeToken keeps generic arguments, so a List of some class gets an adapter for that
            // element type; the annotations are not consulted.
            TypeAdapter<?> adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
            return new GsonResponseBodyConverter<>(gson, adapter, type, context);
        }

        /**
         * Request side: values of the type are written into a RequestBody through
         * GsonRequestBodyConverter.
         */
        @Override
        public retrofit2.Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            TypeAdapter<?> adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
            return new GsonRequestBodyConverter<>(gson, adapter);
        }
    }
}
