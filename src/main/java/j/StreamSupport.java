/*
 * Static factories that wrap a spliterator in a stream for objects, doubles, ints or longs. The
 * parallel flag and a value computed by Z3.c from the same spliterator are passed to each
 * constructor.
 */
package j$.util.stream;

import j$.util.Spliterator;

import java.util.Objects;

public final class StreamSupport {
    public static <T> Stream<T> stream(Spliterator<T> spliterator, boolean parallel) {
        // Only the object factory rejects a null spliterator up front; the primitive ones pass it
        // straight on.
        Objects.requireNonNull(spliterator);
        return new Y2.a_2(spliterator, Z3.c(spliterator), parallel);
    }

    public static DoubleStream a(Spliterator.OfDouble spliterator, boolean parallel) {
        return new O.a_2(spliterator, Z3.c(spliterator), parallel);
    }

    public static IntStream b(Spliterator.OfInt spliterator, boolean parallel) {
        return new G0.a_2(spliterator, Z3.c(spliterator), parallel);
    }

    public static LongStream c(Spliterator.OfLong spliterator, boolean parallel) {
        return new Y0.a_2(spliterator, Z3.c(spliterator), parallel);
    }
}
