/*
 * Declares the operations of a stream whose elements are of type T, extending BaseStream with
 * Stream<T> as its second type argument. Callers obtain instances through StreamSupport.stream,
 * which builds one from a spliterator. Parameters and most return types are raw (Function,
 * Predicate, Optional, Object), so element and result types are not checked at compile time and
 * callers cast results themselves.
 */
package j$.util.stream;

import j$.util.Optional;
import j$.util.function.BinaryOperator;
import j$.util.function.BiConsumer;
import j$.util.function.BiFunction;
import j$.util.function.Consumer;
import j$.util.function.Function;
import j$.util.function.IntFunction;
import j$.util.function.Predicate;
import j$.util.function.Supplier;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

public interface Stream<T> extends BaseStream<T, Stream<T>> {

    DoubleStream A(Function function);

    Stream O(Predicate predicate);

    Stream R(Consumer consumer);

    boolean S(Predicate predicate);

    LongStream T(Function function);

    Object W(j$.wrappers.p_2 wrapper);

    boolean Y(Predicate predicate);

    LongStream a0(ToLongFunction function);

    long count();

    boolean d(Predicate predicate);

    DoubleStream d0(ToDoubleFunction function);

    Stream distinct();

    IntStream f(Function function);

    Optional findAny();

    Optional findFirst();

    void forEach(Consumer consumer);

    void h(Consumer consumer);

    Object i0(Object identity, BinaryOperator operator);

    Object l(Supplier supplier, BiConsumer accumulator, BiConsumer combiner);

    Stream limit(long maxSize);

    Optional max(Comparator comparator);

    Optional min(Comparator comparator);

    IntStream o(ToIntFunction function);

    /**
     * This override declares BaseStream as its return type, so a call chained after onClose sees
     * only BaseStream methods unless the result is cast back to Stream.
     */
    @Override
    BaseStream onClose(Runnable closeHandler);

    Stream p(Function function);

    Stream q(Function function);

    Stream skip(long n);

    Stream sorted();

    Stream sorted(Comparator comparator);

    Optional t(BinaryOperator operator);

    /**
     * The no-argument form returns Object[]; the generator form takes an IntFunction from which
     * the array is produced.
     */
    Object[] toArray();

    Object[] toArray(IntFunction generator);

    Object y(Object identity, BiFunction accumulator, BinaryOperator combiner);
}
