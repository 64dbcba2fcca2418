/*
 * Wraps Retrofit service calls whose declared return type is Call so that results reach the caller
 * on a chosen executor and failures arrive as RetrofitException. get() returns an adapter that
 * wraps each call in ExecutorCallbackCall, unless the method carries @SkipCallbackExecutor. The
 * wrapper forwards to the underlying call and sorts throwables into timeout, network or unexpected
 * errors. It also turns non-2xx responses into canceled or HTTP errors. enqueue() delivers on the
 * executor, while execute() throws on the calling thread.
 */
package net.bratelor.api.api;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.bratelor.api.exceptions.RetrofitException;

import okhttp3.Request;

import okio.Timeout;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.SkipCallbackExecutor;

/**
 * This is a CallAdapter.Factory that returns Call objects that execute their callbacks on a
 * specified {@link Executor}.
 *
 * Callbacks are always executed on the callbackExecutor, and failures are reported as
 * {@link RetrofitException}s.
 */
public final class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Runs the callbacks of every wrapped call; it is shared by all adapters this factory returns.
     */
    private final Executor callbackExecutor;

    public ErrorHandlingCallAdapterFactory(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    /**
     * @return the default callbackExecutor used to execute the retrofit callbacks on the
     * android main thread.
     */
    public static Executor defaultCallbackExecutor() {
        // Posts onto a Handler bound to the main Looper, so callbacks run on the Android UI
        // thread.
        return new MainThreadExecutor();
    }

    /**
     * @return a single threaded ExecutorService
     */
    public static ExecutorService newBackgroundExecutor() {
        // Tasks run one at a time, in submission order, on one worker thread.
        return Executors.newSingleThreadExecutor();
    }

    static class MainThreadExecutor implements Executor {

        /**
         * Bound to the main looper whichever thread constructs the executor.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            handler.post(r);
        }
    }

    /**
     * Returns null for any return type other than Call, so Retrofit tries its next factory. For
     * Call<Foo> the adapter reports Foo, or the upper bound of ? extends Foo, as the body type.
     */
    @Override
    public CallAdapter<Object, Call<?>> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Call.class) {
            return null;
        }

        final Type responseType = getResponseType(returnType);
        // A null executor makes adapt() return the raw call, so such methods get neither executor
        // delivery nor wrapped errors.
        final Executor executor = hasAnnotation(annotations, SkipCallbackExecutor.class)
                ? null
                : callbackExecutor;

        return new CallAdapter<Object, Call<?>>() {

            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Call<Object> adapt(Call<Object> call) {
                return executor != null
                        ? new ExecutorCallbackCall<>(executor, call)
                        : call;
            }
        };
    }

    /**
     * Decorator around one Call: state queries, cancel, request and timeout go straight to the
     * delegate, while result delivery goes through the executor and error conversion.
     */
    static final class ExecutorCallbackCall<T> implements Call<T> {

        final Executor callbackExecutor;
        final Call<T> delegate;

        ExecutorCallbackCall(Executor callbackExecutor, Call<T> delegate) {
            this.callbackExecutor = callbackExecutor;
            this.delegate = delegate;
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            // Rejects a null callback before any request is started.
            checkNotNull(callback, "callback == null");

            delegate.enqueue(new Callback<T>() {

                @Override
                public void onResponse(Call<T> call, final Response<T> response) {
                    // Only 2xx codes count as success; any other status reaches the caller through
                    // onFailure, so onResponse never sees an unsuccessful Response.
                    if (response.isSuccessful()) {
						callbackExecutor.execute(() -> notifySuccess(callback, response));
                    } else {
                        callbackExecutor.execute(() -> notifyHttpFailure(callback, response));
                    }
                }

                @Override
                public void onFailure(Call<T> call, final Throwable t) {
					// SocketTimeoutException is tested before IOException because it is a
					// subclass; swapping the checks would report timeouts as plain network errors.
					RetrofitException retrofitError = t instanceof SocketTimeoutException ? RetrofitException.fromTimeout((SocketTimeoutException) t)
							: t instanceof IOException ? RetrofitException.fromNetwork((IOException) t)
							: RetrofitException.fromUnexpected(t);

					// The error is built on the thread that reported the failure; only its
					// delivery moves to the executor.
					callbackExecutor.execute(() -> notifyFailure(callback, retrofitError));
				}

				private void notifySuccess(Callback<T> callback, Response<T> response) {
					callback.onResponse(ExecutorCallbackCall.this, response);
				}

				private void notifyFailure(Callback<T> callback, RetrofitException retrofitError) {
					callback.onFailure(ExecutorCallbackCall.this, retrofitError);
				}

				private void notifyHttpFailure(Callback<T> callback, Response<T> response) {
					// Cancellation is checked when the executor runs this, so a call canceled
					// after an error status arrived is reported as canceled, not as an HTTP error.
					if (delegate.isCanceled()) {
						callback.onFailure(ExecutorCallbackCall.this, RetrofitException.fromCanceled(new IOException("Canceled")));
					} else {
						callback.onFailure(ExecutorCallbackCall.this, RetrofitException.fromHttp(response));
					}
				}
            });
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        /**
         * Blocking form with the same classification as enqueue, but errors are thrown on the
         * calling thread instead of passed to a callback.
         */
        @Override
        public Response<T> execute() throws IOException {
			try {
				Response<T> response;
				try {
					response = delegate.execute();
				} catch (Throwable t) {
					throw t instanceof SocketTimeoutException ? RetrofitException.fromTimeout((SocketTimeoutException) t)
							: t instanceof IOException ? RetrofitException.fromNetwork((IOException) t)
							: RetrofitException.fromUnexpected(t);
				}

				if (!response.isSuccessful()) {
					throw delegate.isCanceled() ? RetrofitException.fromCanceled(new IOException("Canceled"))
							: RetrofitException.fromHttp(response);
				}

				return response;
			} catch (Throwable t) {
				throw t;
			}
		}

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public Call<T> clone() {
            // The clone wraps a fresh clone of the delegate with the same executor, so a repeated
            // request keeps the error handling and callback thread.
            return new ExecutorCallbackCall<>(callbackExecutor, delegate.clone());
        }

        @Override
        public Request request() {
            return delegate.request();
        }

        @Override
        public Timeout timeout() {
            return delegate.timeout();
        }
    }

    static Object checkNotNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * Example: for Call<List<User>> this returns List<User>; a raw Call makes get() throw
     * IllegalArgumentException.
     */
    static Type getResponseType(Type returnType) {
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(
                    "Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
        }
        return getParameterUpperBound(0, (ParameterizedType) returnType);
    }

    /**
     * Matches by instance type; an empty array returns false.
     */
    static boolean hasAnnotation(Annotation[] annotations, Class<?> cls) {
        for (Annotation annotation : annotations) {
            if (cls.isInstance(annotation)) {
                return true;
            }
        }
        return false;
    }
}
