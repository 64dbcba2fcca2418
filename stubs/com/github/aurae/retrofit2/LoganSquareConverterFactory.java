/*
 * Stand-in for com.github.aurae.retrofit2:converter-logansquare (LoganSquareConverterFactory),
 * which the registry does not serve. Only create() is called by the app. It converts JSON bodies
 * with LoganSquare: classes with a mapper, parameterized types (such as GenericWrapper<T>) and
 * lists of such classes; any other type is left to Retrofit's other converters.
 */
package com.github.aurae.retrofit2;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class LoganSquareConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static LoganSquareConverterFactory create() {
        return new LoganSquareConverterFactory();
    }

    private LoganSquareConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Codec codec = codecFor(type);
        if (codec == null) {
            return null;
        }
        return body -> {
            try (InputStream input = body.byteStream()) {
                return codec.parse(input);
            } finally {
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        final Codec codec = codecFor(type);
        if (codec == null) {
            return null;
        }
        return value -> {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            codec.serialize(value, output);
            return RequestBody.create(MEDIA_TYPE, output.toByteArray());
        };
    }

    /** Reads and writes one Java type; null when LoganSquare has no mapper for it. */
    private interface Codec {
        Object parse(InputStream input) throws IOException;

        void serialize(Object value, ByteArrayOutputStream output) throws IOException;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Codec codecFor(Type type) {
        final JsonMapper mapper;
        if (type instanceof Class) {
            if (!LoganSquare.supports((Class) type)) {
                return null;
            }
            mapper = LoganSquare.mapperFor((Class) type);
        } else if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            if (parameterized.getRawType() == List.class) {
                Type element = parameterized.getActualTypeArguments()[0];
                if (!(element instanceof Class) || !LoganSquare.supports((Class) element)) {
                    return null;
                }
                final JsonMapper elementMapper = LoganSquare.mapperFor((Class) element);
                return new Codec() {
                    @Override
                    public Object parse(InputStream input) throws IOException {
                        return elementMapper.parseList(input);
                    }

                    @Override
                    public void serialize(Object value, ByteArrayOutputStream output) throws IOException {
                        elementMapper.serialize((List) value, output);
                    }
                };
            }
            com.bluelinelabs.logansquare.ParameterizedType logan = loganType(type);
            if (!LoganSquare.supports(logan)) {
                return null;
            }
            mapper = LoganSquare.mapperFor(logan);
        } else {
            return null;
        }
        return new Codec() {
            @Override
            public Object parse(InputStream input) throws IOException {
                return mapper.parse(input);
            }

            @Override
            public void serialize(Object value, ByteArrayOutputStream output) throws IOException {
                mapper.serialize(value, output);
            }
        };
    }

    /** LoganSquare's own description of a runtime type (its ConcreteParameterizedType). */
    private static com.bluelinelabs.logansquare.ParameterizedType loganType(Type type) {
        try {
            Class<?> concrete = Class.forName("com.bluelinelabs.logansquare.ParameterizedType$ConcreteParameterizedType");
            Constructor<?> constructor = concrete.getDeclaredConstructor(Type.class);
            constructor.setAccessible(true);
            return (com.bluelinelabs.logansquare.ParameterizedType) constructor.newInstance(type);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LoganSquare has no ParameterizedType for " + type, e);
        }
    }
}
