/*
 * Immutable holder that pairs a value or an error with a LoadingState for LiveData observers. The
 * public constructors choose the state: a value gives RESPONSE, a Throwable gives ERROR, and a
 * bare state is stored as it is. The static stateOf helpers derive a state from one to four
 * combined values: LOADING while any value is null, ERROR when any value is an empty collection,
 * and RESPONSE otherwise.
 */
package net.bratelor.library.models;

import java.io.Serializable;
import java.util.Collection;

import net.bratelor.library.utils.livedata.Pair;
import net.bratelor.library.utils.livedata.Quadruple;
import net.bratelor.library.utils.livedata.Triple;

/**
 * Wraps a view model value or error together with its loading state.
 */
public final class ViewModelResponse<T> implements Serializable {

    private final Object value;
    private final String message;
    private final Throwable error;
    private final ViewModelResponse.LoadingState loadingState;

    /**
     * Overload resolution prefers the more specific parameter type, so a LoadingState argument
     * picks the state constructor and a Throwable picks the error one; anything else, including a
     * boxed boolean as in new ViewModelResponse(false), ends up here with RESPONSE.
     */
    public ViewModelResponse(Object value) {
        this(value, null, null, ViewModelResponse.LoadingState.RESPONSE);
    }

    public ViewModelResponse(Throwable error) {
        this(null, null, error, ViewModelResponse.LoadingState.ERROR);
    }

    public ViewModelResponse(ViewModelResponse.LoadingState loadingState) {
        this(null, null, null, loadingState);
    }

    private ViewModelResponse(Object value, String message, Throwable error, ViewModelResponse.LoadingState loadingState) {
        this.value = value;
        this.message = message;
        this.error = error;
        this.loadingState = loadingState;
    }

    /**
     * For example, null gives LOADING, an empty list gives ERROR, and a string or a non-empty list
     * gives RESPONSE.
     */
    public static ViewModelResponse.LoadingState stateOf(Object value) {
        return value == null ? ViewModelResponse.LoadingState.LOADING :
                (value instanceof Collection && ((Collection) value).isEmpty()) ? ViewModelResponse.LoadingState.ERROR : ViewModelResponse.LoadingState.RESPONSE;
    }

    /**
     * Null is checked before emptiness, so a pair of an empty list and null is LOADING, not ERROR;
     * a pair of a three-item list and an empty set is ERROR.
     */
    public static ViewModelResponse.LoadingState stateOfPair(Pair pair) {
        return (pair.first == null || pair.second == null) ? ViewModelResponse.LoadingState.LOADING :
                ((pair.first instanceof Collection &&
                        ((Collection) pair.first).isEmpty()) || (pair.second instanceof Collection && ((Collection) pair.second).isEmpty())) ?
                        ViewModelResponse.LoadingState.ERROR :
                        ViewModelResponse.LoadingState.RESPONSE;
    }

    /**
     * Uses the same order of checks as stateOfPair over three members: any null yields LOADING
     * before any empty collection can yield ERROR.
     */
    public static ViewModelResponse.LoadingState stateOfTriple(Triple triple) {
        return (triple.first == null || triple.second == null || triple.third == null) ? ViewModelResponse.LoadingState.LOADING :
                ((triple.first instanceof Collection && ((Collection) triple.first).isEmpty()) ||
                        (triple.second instanceof Collection && ((Collection) triple.second).isEmpty()) ||
                        (triple.third instanceof Collection && ((Collection) triple.third).isEmpty())) ? ViewModelResponse.LoadingState.ERROR :
                        ViewModelResponse.LoadingState.RESPONSE;
    }

    public static ViewModelResponse.LoadingState stateOfQuadruple(Quadruple quadruple) {
        return (quadruple.first == null || quadruple.second == null || quadruple.third == null || quadruple.fourth == null) ? ViewModelResponse.LoadingState.LOADING :
                ((quadruple.first instanceof Collection && ((Collection) quadruple.first).isEmpty()) ||
                        (quadruple.second instanceof Collection && ((Collection) quadruple.second).isEmpty()) ||
                        (quadruple.third instanceof Collection && ((Collection) quadruple.third).isEmpty()) ||
                        (quadruple.fourth instanceof Collection && ((Collection) quadruple.fourth).isEmpty())) ?
                        ViewModelResponse.LoadingState.ERROR : ViewModelResponse.LoadingState.RESPONSE;
    }

    /**
     * Gets the response value
     */
    @SuppressWarnings("unchecked")
    public T getValue() {
        // The cast is unchecked because T is erased, so a type mismatch shows up as a
        // ClassCastException where the caller uses the result, not here.
        return (T) value;
    }

    public ViewModelResponse.LoadingState getLoadingState() {
        return loadingState;
    }

    public Throwable getError() {
        return error;
    }

    public enum LoadingState {
        DEFAULT,
        LOADING,
        RESPONSE,
        ERROR
    }
}
