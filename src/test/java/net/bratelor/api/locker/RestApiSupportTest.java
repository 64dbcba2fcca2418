package net.bratelor.api.locker;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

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

/** The locker side's map from failed calls to API exceptions, which differs from the parent's. */
public class RestApiSupportTest {

    static Class<?> mapped(int code) {
        RetrofitException error = RetrofitException.fromHttp(
                Response.error(code, ResponseBody.create(MediaType.parse("application/json"), "{}")));
        return RestApiSupport.toApiThrowable(error).getClass();
    }

    @Test
    public void statusCodesMapToApiExceptions() {
        assertEquals(InvalidUserException.class, mapped(401));
        assertEquals(InvalidUserException.class, mapped(403));
        assertEquals(InvalidAccountException.class, mapped(409));
        assertEquals(InvalidProfileException.class, mapped(402));
        assertEquals(ServerInternalException.class, mapped(400));
        assertEquals(ServerInternalException.class, mapped(404));
        assertEquals(NetworkErrorException.class,
                RestApiSupport.toApiThrowable(RetrofitException.fromNetwork(new IOException())).getClass());
    }
}
