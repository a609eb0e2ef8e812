/*
 * Declares the j$ counterpart of an element stream. Intermediate operations such as filter, map,
 * distinct, sorted, limit and skip return another stream, and the flatMapTo and mapTo methods
 * return the primitive DoubleStream, IntStream or LongStream. Terminal operations such as collect,
 * reduce, count, forEach, the match tests, findFirst, findAny, min and max produce a final result.
 * Functional parameters use the j$.util.function types, not java.util.function ones, so a
 * java.util.function object has to be wrapped before it is passed in. Many signatures are raw, so
 * callers cast the Object and Optional results themselves.
 */
package j$.util.stream;

import j$.util.Optional;
import j$.util.function.BiConsumer;
import j$.util.function.BiFunction;
import j$.util.function.Consumer;
import j$.util.function.Function;
import j$.util.function.IntFunction;
import j$.util.function.Predicate;
import j$.util.function.Supplier;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

public interface Stream<T> extends j$.util.stream.BaseStream {

    boolean allMatch(Predicate<? super T> predicate);

    boolean anyMatch(Predicate<? super T> predicate);

    /**
     * The three-argument collect creates a result container from the supplier, adds each element
     * with the first BiConsumer and merges partial containers with the second.
     */
    Object collect(Supplier supplier, BiConsumer biConsumer, BiConsumer biConsumer2);

    <R, A> R collect(Collector<? super T, A, R> collector);

    long count();

    Stream distinct();

    Stream<T> filter(Predicate<? super T> predicate);

    Optional findAny();

    Optional findFirst();

    Stream flatMap(Function function);

    DoubleStream flatMapToDouble(Function function);

    IntStream flatMapToInt(Function function);

    LongStream flatMapToLong(Function function);

    void forEach(Consumer<? super T> consumer);

    void forEachOrdered(Consumer consumer);

    Stream limit(long j);

    <R> Stream<R> map(Function<? super T, ? extends R> function);

    DoubleStream mapToDouble(j$.util.function.ToDoubleFunction toDoubleFunction);

    IntStream mapToInt(ToIntFunction toIntFunction);

    LongStream mapToLong(ToLongFunction toLongFunction);

    Optional max(Comparator comparator);

    Optional min(Comparator comparator);

    boolean noneMatch(Predicate predicate);

    Stream<T> peek(Consumer<? super T> consumer);

    Optional reduce(j$.util.function.BinaryOperator binaryOperator);

    /**
     * In the three-argument reduce, obj is the starting identity, the BiFunction folds each
     * element into the running value, and the BinaryOperator merges two partial results.
     */
    Object reduce(Object obj, BiFunction biFunction, j$.util.function.BinaryOperator binaryOperator);

    Object reduce(Object obj, j$.util.function.BinaryOperator binaryOperator);

    Stream skip(long j);

    Stream sorted();

    Stream sorted(Comparator comparator);

    Object[] toArray();

    Object[] toArray(IntFunction intFunction);
}
