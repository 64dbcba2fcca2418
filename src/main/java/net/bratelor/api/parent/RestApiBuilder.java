package net.bratelor.api.parent;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.github.aurae.retrofit2.LoganSquareConverterFactory;

import java.io.File;
import java.io.IOException;
import java.sql.Time;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import net.bratelor.api.api.ApiAuthorization;
import net.bratelor.api.api.ErrorHandlingCallAdapterFactory;
import net.bratelor.api.api.converters.DateConverter;
import net.bratelor.api.api.converters.TimeConverter;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Collects settings and builds a RestApi proxy. Each build() makes a new client; only the
 * authorization object stays live, since the header interceptor reads it from this builder.
 */
public class RestApiBuilder
{
    /**
     * Fixed at class load, so every request from every client carries the same agent string.
     */
    private static final String USER_AGENT = String.format("BrateLor (Android; %s; %s)",
            "4.6.104", 46104);

    private ApiAuthorization authorization;
    private HttpLoggingInterceptor.Level logLevel;
    private String baseUrl;
    private String cacheDir;
    private Executor executor;

    /**
     * Costructor
     * @param baseUrl base REST endopint URL
     * @param logLevel the HTTP log level
     */
    public RestApiBuilder(String baseUrl, HttpLoggingInterceptor.Level logLevel)
    {
        this.baseUrl = baseUrl;
        this.logLevel = logLevel;
    }

    /**
     * Costructor
     * @param baseUrl base REST endopint URL
     */
    public RestApiBuilder(String baseUrl)
    {
        this(baseUrl, HttpLoggingInterceptor.Level.NONE);
    }

    /**
     * Costructor
     */
    public RestApiBuilder()
    {
        // The base URL stays null here; Retrofit refuses a null base URL, so setBaseUrl must come
        // before build().
        this(null);
    }

    /**
     * Build the client object
     * @return the client class
     */
    public RestApi build()
    {
        OkHttpClient.Builder client = new OkHttpClient.Builder();

        // check the cache dir
        if(!TextUtils.isEmpty(cacheDir))
        {
            // 50 * 1024 * 1024 = 52,428,800 bytes (50 MiB) of response cache; a null or empty path
            // means no cache.
            client.cache(new Cache(new File(cacheDir), 50 * 1024 * 1024));
        }

        // add the common and authorization headers
        client.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException
            {
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder();
                // Keeps the original method and body so only the headers change.
                requestBuilder.method(original.method(), original.body());
                requestBuilder.header("User-Agent", USER_AGENT);
                requestBuilder.header("Accept", "application/json");

                // add the authorization token if available
                if (authorization != null)
                {
                    // Read on each request, not at build time, so a token set or changed later is
                    // used; a null or empty value sends no Authorization header.
                    String auth = authorization.getAuthorization();
                    if(!TextUtils.isEmpty(auth))
                    {
                        requestBuilder.header("Authorization", auth);
                    }
                }

                return chain.proceed(requestBuilder.build());
            }
        });

        // add the log interceptor for debugging
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(logLevel);
        client.addInterceptor(loggingInterceptor);

        // configure the OkHttp
        client.connectTimeout(15, TimeUnit.SECONDS);
        client.readTimeout(20, TimeUnit.SECONDS);
        client.writeTimeout(20, TimeUnit.SECONDS);
        // No cookies are stored or sent, so callers must take session values from response headers
        // themselves.
        client.cookieJar(CookieJar.NO_COOKIES);

        // logansquare converters
        // register the time and date converters
        LoganSquare.registerTypeConverter(Time.class, new TimeConverter());
        // LoganSquare converters are process-wide, so each build() replaces them for all parsing,
        // not only this client.
        LoganSquare.registerTypeConverter(Date.class, new DateConverter());

        // use the custom executor if set, else the default one
        Executor executor = this.executor != null ? this.executor : ErrorHandlingCallAdapterFactory.defaultCallbackExecutor();

        return new Retrofit.Builder()
                .client(client.build())
                .baseUrl(baseUrl)
                .addConverterFactory(LoganSquareConverterFactory.create())
                .addCallAdapterFactory(new ErrorHandlingCallAdapterFactory(executor))
                .build()
                .create(RestApi.class);
    }

    /**
     * Sets the autorization object
     * @param authorization authorization object
     * @return current builder
     */
    public RestApiBuilder setAuthorization(ApiAuthorization authorization)
    {
        // Also reaches clients already built from this builder, because their interceptor reads
        // this field per request.
        this.authorization = authorization;

        return this;
    }

    /**
     * Sets the base url
     * @param baseUrl base URL
     * @return current builder
     */
    public RestApiBuilder setBaseUrl(String baseUrl)
    {
        // Empty strings are rejected too, with the same NullPointerException as null.
        if(TextUtils.isEmpty(baseUrl))
        {
            throw new NullPointerException("baseUrl can't be null or empty");
        }
        this.baseUrl = baseUrl;

        return this;
    }

    /**
     * Sets the cache directory
     * @param cacheDir path of the directory
     * @return current builder
     */
    public RestApiBuilder setCacheDir(String cacheDir)
    {
        this.cacheDir = cacheDir;

        return this;
    }

    /**
     * Sets the rest executor
     * @param executor the rest executor
     * @return current builder
     */
    public RestApiBuilder setExecutor(Executor executor)
    {
        this.executor = executor;

        return this;
    }

    /**
     * Sets the HTTP log level
     * @param logLevel the log level
     * @return current builder
     */
    public RestApiBuilder setLogLevel(HttpLoggingInterceptor.Level logLevel)
    {
        if(logLevel == null)
        {
            throw new NullPointerException("logLevel can't be null or empty");
        }
        this.logLevel = logLevel;

        return this;
    }
}
