package net.bratelor.api.locker;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.github.aurae.retrofit2.LoganSquareConverterFactory;

import java.io.IOException;
import java.sql.Time;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import net.bratelor.api.api.ApiAuthorization;
import net.bratelor.api.api.ErrorHandlingCallAdapterFactory;
import net.bratelor.api.api.converters.DateConverter;
import net.bratelor.api.api.converters.TimeConverter;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Creates REST API instance
 */
public class RestApiBuilder
{
    /**
     * Formats to "Harborline (Android; 4.6.104; 46104)", sent as the User-Agent on every request.
     */
    private static final String userAgent = String.format("Harborline (Android; %s; %s)", "4.6.104", Integer.valueOf(46104));

    /**
     * Stays null with the no-argument constructor; it has to be set before build, because Retrofit
     * rejects a null base url.
     */
    private String baseUrl;
    private String features;
    private ApiAuthorization authorization;
    private Executor executor;
    /**
     * The one- and no-argument constructors default this to NONE.
     */
    private HttpLoggingInterceptor.Level logLevel;

    public RestApiBuilder() {
        this(null);
    }

    public RestApiBuilder(String baseUrl) {
        this(baseUrl, HttpLoggingInterceptor.Level.NONE);
    }

    public RestApiBuilder(String baseUrl, HttpLoggingInterceptor.Level logLevel) {
        this.baseUrl = baseUrl;
        this.logLevel = logLevel;
    }

    /**
     * Creates related API instance
     */
    public net.bratelor.api.locker.RestApi build() {
        // OkHttp client settings
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // adds some standard headers to
        // outgoing requests
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();

                // keeps original method and body
                requestBuilder.method(original.method(), original.body());

                // adds additional headers
                requestBuilder.header("User-Agent", userAgent);
                requestBuilder.header("Accept", "application/json");

                // the authorization header, if any
                if(authorization!=null) {
                    // Read on every request, so an ApiAuthorization that returns a new value takes
                    // effect without building again; a null or empty value leaves the header out.
                    final String authorizationValue = authorization.getAuthorization();
                    if(!TextUtils.isEmpty(authorizationValue)) {
                        requestBuilder.header("Authorization", authorizationValue);
                    }
                }

                // the application features
                if(!TextUtils.isEmpty(features)) {
                    // The interceptor reads this builder's fields each time a request runs, so
                    // calling setFeatures or setAuthorization after build still changes the
                    // headers of the built instance.
                    requestBuilder.header("BrateLor-Features", features);
                }

                return chain.proceed(requestBuilder.build());
            }
        });

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(logLevel);

        builder.addInterceptor(loggingInterceptor);

        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        // Cookies are neither stored nor sent; each request identifies itself only through the
        // headers added above.
        builder.cookieJar(CookieJar.NO_COOKIES);

        // time and date converters
        LoganSquare.registerTypeConverter(Time.class, new TimeConverter());
        // The LoganSquare registry is shared by the whole process, and both converters are
        // registered again on every build.
        LoganSquare.registerTypeConverter(Date.class, new DateConverter());

        // Without an executor, the factory's default callback executor delivers the callbacks.
        Executor executorCallback = executor!=null ? executor : ErrorHandlingCallAdapterFactory.defaultCallbackExecutor();

        // retrofit instance
        Retrofit retrofit = new Retrofit.Builder()
            .client(builder.build())
            .baseUrl(baseUrl)
            .addConverterFactory(LoganSquareConverterFactory.create())
            .addCallAdapterFactory(new ErrorHandlingCallAdapterFactory(executorCallback))
            .build();

        // Each build makes a separate client and Retrofit instance; nothing is shared between
        // built APIs.
        return retrofit.create(net.bratelor.api.locker.RestApi.class);
    }

    /**
     * Sets features supported for the app
     */
    public RestApiBuilder setFeatures(String features) {
        this.features = features;
        return this;
    }

    /**
     * Sets authorization implementation
     */
    public RestApiBuilder setAuthorization(ApiAuthorization authorization) {
        this.authorization = authorization;
        return this;
    }

    /**
     * Sets base url
     */
    public RestApiBuilder setBaseUrl(String baseUrl) {
        // Empty text is rejected too, with the same NullPointerException as null.
        if(TextUtils.isEmpty(baseUrl)) {
            throw new NullPointerException("baseUrl can't be null or empty");
        }

        this.baseUrl = baseUrl;
        return this;
    }

    /**
     * Sets executor
     */
    public RestApiBuilder setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    /**
     * Log level to include in logs
     */
    public RestApiBuilder setLogLevel(HttpLoggingInterceptor.Level level) {
        if(level==null) {
            throw new NullPointerException("logLevel can't be null");
        }

        this.logLevel = level;
        return this;
    }
}
