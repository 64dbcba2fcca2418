package net.bratelor.api.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.net.SocketTimeoutException;

import net.bratelor.api.exceptions.InvalidAccountException;
import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.RetrofitException;
import net.bratelor.api.exceptions.ServerInternalException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Response;

/** The parent side's map from failed calls to API exceptions. */
public class RestApiSupportTest {

    static RetrofitException http(int code) {
        return RetrofitException.fromHttp(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), "{}")));
    }

    static Class<?> mapped(RetrofitException error) {
        return RestApiSupport.toApiThrowable(error).getClass();
    }

    @Test
    public void statusCodesMapToApiExceptions() {
        assertEquals(InvalidAccountException.class, mapped(http(409)));
        assertEquals(InvalidUserException.class, mapped(http(401)));
        assertEquals(InvalidProfileException.class, mapped(http(400)));
        assertEquals(InvalidProfileException.class, mapped(http(402)));
        assertEquals(InvalidProfileException.class, mapped(http(403)));
        assertEquals(ServerInternalException.class, mapped(http(404)));
        assertEquals(ServerInternalException.class, mapped(http(500)));
    }

    @Test
    public void connectionFailuresAreNetworkErrorsAndOthersPassThrough() {
        assertEquals(NetworkErrorException.class, mapped(RetrofitException.fromNetwork(new IOException("down"))));
        assertEquals(NetworkErrorException.class, mapped(RetrofitException.fromTimeout(new SocketTimeoutException())));
        RetrofitException unexpected = RetrofitException.fromUnexpected(new IllegalStateException());
        assertSame(unexpected, RestApiSupport.toApiThrowable(unexpected));
    }
}
