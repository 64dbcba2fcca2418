package net.bratelor.library.utils.livedata;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import kotlin.jvm.functions.Function1;

/**
 * Utility class containing function extensions for {@link Transformations}.
 */
public final class TransformationsExt
{
    /**
     * Thin wrapper; the function is applied to each source emission.
     */
    public static <T, R> LiveData<R> map(LiveData<T> that, final Function1<T, R> function) {
        return Transformations.map(that, function);
    }

    /**
     * Skips the first {@code initialSkipCount} emissions of a LiveData.
     * @param first the source
     * @param initialSkipCount how many emissions to skip
     * @return A new LiveData that skips the first emissions of source.
     * @param <T> type of items of the {@param first}
     */
    public static <T> LiveData<T> skipFirst(final LiveData<T> first, final int initialSkipCount)
    {
        final MediatorLiveData<T> result =  new MediatorLiveData<>();

        result.addSource(first, new Observer<T>() {
            // Counts only skipped emissions and lives as long as the observer, so skipping happens
            // once per returned LiveData, not once per activation. A value the source already
            // holds when first observed counts as an emission.
            private int count = 0;
            @Override
            public void onChanged(final T value)
            {
                // With initialSkipCount 2 the first two values are dropped and the third onward
                // pass; zero or negative passes everything.
                if (count >= initialSkipCount)
                    result.setValue(value);
                else
                    count++;
            }
        });

        return result;
    }

    /**
     * Combines two live data sources that outputs the latest data when any of the sources changed and the two data have the same version
     * @param first source A
     * @param second source B
     * @return A combined live data with the latest item from the provided live datas
     * @param <A> the item type of the first source
     * @param <B> the item type of the second source
     */
    public static <A, B> LiveData<Pair<A, B>> zipVersioned(final MediatorLiveDataExt<A> first,
                                           final MediatorLiveDataExt<B> second)
    {
        // Emits only when both sources have been set the same number of times. Example: first set
        // twice (version 1) and second once (version 0) emits nothing until second is set again.
        // Both start at -1, so nothing passes until each side has a value.
        final MediatorLiveData<Pair<A, B>> result =  new MediatorLiveData<>();

        result.addSource(first, new Observer<A>() {
            @Override
            public void onChanged(final A firstValue)
            {
                // The other source's current value fills the missing half of the pair.
                if (first.getVersion() == second.getVersion())
                    result.setValue(new Pair<>(firstValue, second.getValue()));
            }
        });

        result.addSource(second, new Observer<B>() {
            @Override
            public void onChanged(final B secondValue)
            {
                if (first.getVersion() == second.getVersion())
                    result.setValue(new Pair<>(first.getValue(), secondValue));
            }
        });

        return result;
    }

    /**
     * Combines two live data sources that outputs the latest data when any of the sources changed.
     * @param first source A
     * @param second source B
     * @return A combined live data with the latest item from the provided live datas
     * @param <A> the item type of the first source
     * @param <B> the item type of the second source
     */
    public static <A, B> LiveData<Pair<A, B>> combineLatestPair(final LiveData<A> first, final LiveData<B> second) {

        // Emits on every change from either side; a side never set contributes null, so consumers
        // must accept null halves.
        final MediatorLiveData<Pair<A, B>> result = new MediatorLiveData<>();

        result.addSource(first, new Observer<A>() {
            @Override public void onChanged(@Nullable final A changedData) {
                result.setValue(new Pair<>(changedData, second.getValue()));
            }
        });

        result.addSource(second, new Observer<B>() {
            @Override public void onChanged(@Nullable final B changedData) {
                result.setValue(new Pair<>(first.getValue(), changedData));
            }
        });

        return result;
    }


    /**
     * Combines three live data sources that outputs the latest data when any of the sources changed.
     * @param a first source
     * @param b second source
     * @param c third source
     * @return A combined live data
     * @param <A> the type of emissions from the first source
     * @param <B> the type of emissions from the second source
     * @param <C> the item type of the third source
     */
    public static <A, B, C> LiveData<Triple<A, B, C>> combineLatestTriple(
            final LiveData<A> a,
            final LiveData<B> b,
            final LiveData<C> c)
    {
        // Same rule as combineLatestPair for three sources: any change emits, and unset sources
        // give null.
        final MediatorLiveData<Triple<A, B, C>> result = new MediatorLiveData<>();

        result.addSource(a, new Observer<A>() {
            @Override
            public void onChanged(A changeData)
            {
                result.setValue(new Triple<>(changeData, b.getValue(), c.getValue()));
            }
        });

        result.addSource(b, new Observer<B>() {
            @Override
            public void onChanged(B changeData)
            {
                result.setValue(new Triple<>(a.getValue(), changeData, c.getValue()));
            }
        });

        result.addSource(c, new Observer<C>() {
            @Override
            public void onChanged(C changeData)
            {
                result.setValue(new Triple<>(a.getValue(), b.getValue(), changeData));
            }
        });

        return result;
    }


    /**
     * Combines four live data sources that outputs the latest data when any of the sources changed.
     * @param a first source
     * @param b second source
     * @param c third source
     * @param d four source
     * @return A combined live data
     * @param <A> the type of emissions from the first source
     * @param <B> the type of emissions from the second source
     * @param <C> the type of emissions from the third source
     * @param <D> the item type of the four source
     */
    public static <A, B, C, D> LiveData<Quadruple<A, B, C, D>> combineLatestQuadruple(
            final LiveData<A> a,
            final LiveData<B> b,
            final LiveData<C> c,
            final LiveData<D> d
    )
    {
        // Same rule for four sources; each change rebuilds the whole tuple from current values.
        final MediatorLiveData<Quadruple<A, B, C, D>> result = new MediatorLiveData<>();

        result.addSource(a, new Observer<A>() {
            @Override
            public void onChanged(A changeData)
            {
                result.setValue(new Quadruple<>(changeData, b.getValue(), c.getValue(), d.getValue()));
            }
        });

        result.addSource(b, new Observer<B>() {
            @Override
            public void onChanged(B changeData)
            {
                result.setValue(new Quadruple<>(a.getValue(), changeData, c.getValue(), d.getValue()));
            }
        });

        result.addSource(c, new Observer<C>() {
            @Override
            public void onChanged(C changeData)
            {
                result.setValue(new Quadruple<>(a.getValue(), b.getValue(), changeData, d.getValue()));
            }
        });

        result.addSource(d, new Observer<D>() {
            @Override
            public void onChanged(D changeData)
            {
                result.setValue(new Quadruple<>(a.getValue(), b.getValue(), c.getValue(), changeData));
            }
        });

        return result;
    }

    /**
     * Combines two live data sources that outputs a pair when both have a non-null item and any of the sources changed.
     * Any null data from either sources will be ignored
     * @param first source A
     * @param second source B
     * @return A combined live data with the latest item from the provided live datas
     * @param <A> the item type of the first source
     * @param <B> the item type of the second source
     */
    public static <A, B> LiveData<Pair<A, B>> zipPairNonNull(final LiveData<A> first, final LiveData<B> second) {

        // Emits only when both current values are non-null; a null from either side keeps the last
        // emitted pair instead of clearing it.
        final MediatorLiveData<Pair<A, B>> result = new MediatorLiveData<>();

        result.addSource(first, new Observer<A>()
        {
            @Override
            public void onChanged(final A changedData)
            {
                final B secondData = second.getValue();
                if (changedData != null && secondData != null) {
                    result.setValue(new Pair<>(changedData, secondData));
                }
            }
        });

        result.addSource(second, new Observer<B>()
        {
            @Override
            public void onChanged(final B changedData)
            {
                final A firstData = first.getValue();
                if (firstData != null && changedData != null) {
                    result.setValue(new Pair<>(firstData, changedData));
                }
            }
        });

        return result;
    }

    /**
     * Each source emission goes through setValue and bumps the wrapper's version, which
     * zipVersioned compares.
     */
    public static <T> MediatorLiveDataExt<T> toVersioned(LiveData<T> liveData)
    {
        final MediatorLiveDataExt<T>  result =  new MediatorLiveDataExt<>();

        result.addSource(liveData, new Observer<T>() {
            @Override
            public void onChanged(T value)
            {
                result.setValue(value);
            }
        });

        return result;
    }

    public static <T> LiveData<T> distinct(final LiveData<T> liveData)
    {
        // Drops emissions equal by equals to the previous one, so the tuple types here compare
        // component-wise.
        return Transformations.distinctUntilChanged(liveData);
    }

    /**
     * Filtering evaluates each item according to some predicate, emitting only those item that satisfy the predicate.
     * @param that The live data to filter
     * @param predicate The condition to match
     * @return A live data emitting only the matching items
     * @param <T> Data type
     */
    public static <T> LiveData<T> filter(final LiveData<T> that, final Function1<T, Boolean> predicate)
    {
        final MediatorLiveData<T> result =  new MediatorLiveData<>();

        result.addSource(that, new Observer<T>() {
            @Override
            public void onChanged(final T value) {
                // The predicate must return non-null, since a null Boolean throws on unboxing.
                // Rejected values keep the last passed value in place.
                if (predicate.invoke(value)) {
                    result.setValue(value);
                }
            }
        });

        return result;
    }
}
