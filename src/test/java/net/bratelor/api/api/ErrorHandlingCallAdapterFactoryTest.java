package net.bratelor.api.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.bratelor.api.exceptions.RetrofitException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Test;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

/** Failed calls come out of the adapter as RetrofitExceptions of the right kind. */
public class ErrorHandlingCallAdapterFactoryTest {

    interface Service {
        @GET("item/")
        Call<ResponseBody> item();
    }

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private Service service() {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(300, TimeUnit.MILLISECONDS).build();
        return new Retrofit.Builder()
                .baseUrl(server.url("/api/"))
                .client(client)
                .addCallAdapterFactory(new ErrorHandlingCallAdapterFactory(Runnable::run))
                .build()
                .create(Service.class);
    }

    private static RetrofitException.Kind kindOf(Call<?> call) throws IOException {
        try {
            call.execute();
            fail("the call should fail");
            return null;
        } catch (RetrofitException e) {
            return e.getKind();
        }
    }

    @Test
    public void failuresAreClassifiedByKind() throws IOException {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        Service service = service();

        assertEquals(RetrofitException.Kind.HTTP, kindOf(service.item()));
        assertEquals(RetrofitException.Kind.TIMEOUT, kindOf(service.item()));

        server.shutdown();
        assertEquals(RetrofitException.Kind.NETWORK, kindOf(service.item()));
    }

    @Test
    public void httpErrorReachesOnFailureWithItsResponse() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        final Throwable[] failure = new Throwable[1];
        final CountDownLatch done = new CountDownLatch(1);

        service().item().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                done.countDown();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                failure[0] = t;
                done.countDown();
            }
        });

        done.await(5, TimeUnit.SECONDS);
        RetrofitException error = (RetrofitException) failure[0];
        assertEquals(RetrofitException.Kind.HTTP, error.getKind());
        assertEquals(404, error.getResponse().code());
        assertEquals(server.url("/api/item/").toString(), error.getUrl());
    }
}
