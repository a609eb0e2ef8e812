/*
 * Lets a java.util.function object be used wherever a j$.util.function interface is expected. The
 * object is held in wrappedValue, and each call is forwarded after a cast to the
 * java.util.function type that matches the method called. One class implements sixteen j$
 * interfaces, and each of its twenty-five constructors stores one value with its own $r8$classId
 * from 0 to 24. Only apply(Object, Object) reads that id, because BiFunction and BinaryOperator
 * share that signature and the id is the only way to tell them apart. Calling a method that does
 * not match the wrapped type fails with ClassCastException at the cast. Every static convert
 * overload returns null for null and a new wrapper otherwise.
 */
package j$.wrappers;

import j$.util.function.BiConsumer;
import j$.util.function.BiFunction;
import j$.util.function.BinaryOperator;
import j$.util.function.IntFunction;
import j$.util.function.Supplier;

import java.util.function.DoublePredicate;
import java.util.function.DoubleToIntFunction;
import java.util.function.DoubleUnaryOperator;
import java.util.function.IntPredicate;
import java.util.function.IntToDoubleFunction;
import java.util.function.IntUnaryOperator;
import java.util.function.LongPredicate;
import java.util.function.LongToDoubleFunction;
import java.util.function.LongToIntFunction;

/**
 * A single instance serves only the one functional type it was built from, even though it declares
 * every interface in this list. A wrapper around a Supplier still compiles as a BiConsumer, but
 * calling accept on it throws ClassCastException.
 */
public final class $r8$wrapper$java$util$function$Supplier$_V_WRP implements j$.util.function.Supplier, j$.util.function.BiConsumer, j$.util.function.BiFunction, j$.util.function.BinaryOperator, j$.util.function.DoubleBinaryOperator, j$.util.function.DoubleFunction, j$.util.function.DoubleToLongFunction, j$.util.function.IntBinaryOperator, j$.util.function.IntFunction, j$.util.function.IntToLongFunction, j$.util.function.LongBinaryOperator, j$.util.function.LongFunction, j$.util.function.LongUnaryOperator, j$.util.function.ObjDoubleConsumer, j$.util.function.ObjIntConsumer, j$.util.function.ObjLongConsumer {
    // Tells which java.util.function type is held in wrappedValue
    public final int $r8$classId;
    /**
     * Each constructor sets this once. convert never wraps null, but the public constructors
     * accept it, and then any forwarding call throws NullPointerException.
     */
    final Object wrappedValue;

    /**
     * accept(Object, Object) serves BiConsumer. The three-argument accept overloads further down
     * differ only in whether the second parameter is long, int or double.
     */
    @Override // j$.util.function.BiConsumer
    public void accept(Object obj, Object obj2) {
        ((java.util.function.BiConsumer) this.wrappedValue).accept(obj, obj2);
    }

    /**
     * apply(long), apply(int) and apply(double) are separate overloads for LongFunction,
     * IntFunction and DoubleFunction, each casting to its own type. The overload is chosen from
     * the argument type at the call site.
     */
    @Override // j$.util.function.LongFunction
    public Object apply(long j) {
        return ((java.util.function.LongFunction) this.wrappedValue).apply(j);
    }

    @Override // j$.util.function.IntFunction
    public Object apply(int i) {
        return ((java.util.function.IntFunction) this.wrappedValue).apply(i);
    }

    /**
     * applyAsLong has four overloads: (long, long) for LongBinaryOperator, (int) for
     * IntToLongFunction, (double) for DoubleToLongFunction and (long) for LongUnaryOperator.
     */
    @Override // j$.util.function.LongBinaryOperator
    public long applyAsLong(long j, long j2) {
        return ((java.util.function.LongBinaryOperator) this.wrappedValue).applyAsLong(j, j2);
    }

    @Override // j$.util.function.IntToLongFunction
    public long applyAsLong(int i) {
        return ((java.util.function.IntToLongFunction) this.wrappedValue).applyAsLong(i);
    }

    @Override // j$.util.function.IntBinaryOperator
    public int applyAsInt(int i, int i2) {
        return ((java.util.function.IntBinaryOperator) this.wrappedValue).applyAsInt(i, i2);
    }

    @Override // j$.util.function.DoubleFunction
    public Object apply(double d) {
        return ((java.util.function.DoubleFunction) this.wrappedValue).apply(d);
    }

    @Override // j$.util.function.DoubleToLongFunction
    public long applyAsLong(double d) {
        return ((java.util.function.DoubleToLongFunction) this.wrappedValue).applyAsLong(d);
    }

    @Override // j$.util.function.DoubleBinaryOperator
    public double applyAsDouble(double d, double d2) {
        return ((java.util.function.DoubleBinaryOperator) this.wrappedValue).applyAsDouble(d, d2);
    }

    /**
     * Id 2 comes only from the BiFunction constructor, and every other id goes to the
     * BinaryOperator cast. For example, a wrapper built from a BinaryOperator has id 3 and takes
     * the default branch. A wrapper built from a Supplier has id 0, also takes the default branch
     * and throws ClassCastException there.
     */
    @Override // j$.util.function.BiFunction
    public Object apply(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 2:
                return ((java.util.function.BiFunction) this.wrappedValue).apply(obj, obj2);
            default:
                return ((java.util.function.BinaryOperator) this.wrappedValue).apply(obj, obj2);
        }
    }

    @Override // j$.util.function.LongUnaryOperator
    public long applyAsLong(long j) {
        return ((java.util.function.LongUnaryOperator) this.wrappedValue).applyAsLong(j);
    }

    public int applyAsInt(int i) {
        return ((IntUnaryOperator) this.wrappedValue).applyAsInt(i);
    }

    public double applyAsDouble(double d) {
        return ((DoubleUnaryOperator) this.wrappedValue).applyAsDouble(d);
    }

    public int applyAsInt(double d) {
        return ((DoubleToIntFunction) this.wrappedValue).applyAsInt(d);
    }

    public int applyAsInt(long j) {
        return ((LongToIntFunction) this.wrappedValue).applyAsInt(j);
    }

    public double applyAsDouble(long j) {
        return ((LongToDoubleFunction) this.wrappedValue).applyAsDouble(j);
    }

    public double applyAsDouble(int i) {
        return ((IntToDoubleFunction) this.wrappedValue).applyAsDouble(i);
    }

    /**
     * Only a wrapper built from a java.util.function.Supplier, the constructor that sets id 0,
     * gets past this cast.
     */
    @Override // j$.util.function.Supplier
    public Object get() {
        return ((java.util.function.Supplier) this.wrappedValue).get();
    }

    /**
     * These three accept overloads forward to ObjLongConsumer, ObjIntConsumer and
     * ObjDoubleConsumer, matching ids 24, 23 and 22.
     */
    @Override // j$.util.function.ObjLongConsumer
    public void accept(Object obj, long j) {
        ((java.util.function.ObjLongConsumer) this.wrappedValue).accept(obj, j);
    }

    @Override // j$.util.function.ObjIntConsumer
    public void accept(Object obj, int i) {
        ((java.util.function.ObjIntConsumer) this.wrappedValue).accept(obj, i);
    }

    @Override // j$.util.function.ObjDoubleConsumer
    public void accept(Object obj, double d) {
        ((java.util.function.ObjDoubleConsumer) this.wrappedValue).accept(obj, d);
    }

    /**
     * The predicate converts return this concrete class rather than a j$ interface, since none is
     * implemented for predicates here. Callers then reach the wrapped predicate through the test
     * methods at the end of the class.
     */
    public static $r8$wrapper$java$util$function$Supplier$_V_WRP convert(DoublePredicate doublePredicate) {
        if (doublePredicate == null) {
            return null;
        }
        return new $r8$wrapper$java$util$function$Supplier$_V_WRP(doublePredicate);
    }

    public static $r8$wrapper$java$util$function$Supplier$_V_WRP convert(IntPredicate intPredicate) {
        if (intPredicate == null) {
            return null;
        }
        return new $r8$wrapper$java$util$function$Supplier$_V_WRP(intPredicate);
    }

    public static $r8$wrapper$java$util$function$Supplier$_V_WRP convert(LongPredicate longPredicate) {
        if (longPredicate == null) {
            return null;
        }
        return new $r8$wrapper$java$util$function$Supplier$_V_WRP(longPredicate);
    }

    /**
     * These converts return the j$ interface type, so callers see only that view. Passing null
     * back through keeps an absent function absent instead of wrapping it.
     */
    public static Supplier convert(java.util.function.Supplier supplier) {
        if (supplier == null) {
            return null;
        }
        return new $r8$wrapper$java$util$function$Supplier$_V_WRP(supplier);
    }

    public static BiConsumer convert(java.util.function.BiConsumer biConsumer) {
        if (biConsumer == null) {
            return null;
        }
        return new $r8$wrapper$java$util$function$Supplier$_V_WRP(biConsumer);
    }

    public static BiFunction convert(java.util.function.BiFunction biFunction) {
        if (biFunction == null) {
            return null;
        }
        return new $r8$wrapper$java$util$function$Supplier$_V_WRP(biFunction);
    }

    public static BinaryOperator convert(java.util.function.BinaryOperator binaryOperator) {
        if (binaryOperator == null) {
            return null;
        }
        return new $r8$wrapper$java$util$function$Supplier$_V_WRP(binaryOperator);
    }

    public static IntFunction convert(java.util.function.IntFunction intFunction) {
        if (intFunction == null) {
            return null;
        }
        return new $r8$wrapper$java$util$function$Supplier$_V_WRP(intFunction);
    }

    /**
     * The id is final and set only here, so a wrapper keeps the type it was built with for its
     * whole life. Overload resolution on the argument's static type decides which constructor, and
     * so which id, applies.
     */
    public $r8$wrapper$java$util$function$Supplier$_V_WRP(DoublePredicate doublePredicate) {
        this.$r8$classId = 6;
        this.wrappedValue = doublePredicate;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(IntPredicate intPredicate) {
        this.$r8$classId = 12;
        this.wrappedValue = intPredicate;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(LongPredicate longPredicate) {
        this.$r8$classId = 18;
        this.wrappedValue = longPredicate;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(java.util.function.Supplier supplier) {
        this.$r8$classId = 0;
        this.wrappedValue = supplier;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(java.util.function.BiConsumer biConsumer) {
        this.$r8$classId = 1;
        this.wrappedValue = biConsumer;
    }

    /**
     * Id 2 is the value the apply(Object, Object) switch tests. If it changed without that switch
     * changing too, BiFunction calls would fall through to the BinaryOperator cast and throw
     * ClassCastException.
     */
    public $r8$wrapper$java$util$function$Supplier$_V_WRP(java.util.function.BiFunction biFunction) {
        this.$r8$classId = 2;
        this.wrappedValue = biFunction;
    }

    /**
     * Id 3 is not named in the switch, so BinaryOperator wrappers reach their cast through the
     * default branch.
     */
    public $r8$wrapper$java$util$function$Supplier$_V_WRP(java.util.function.BinaryOperator binaryOperator) {
        this.$r8$classId = 3;
        this.wrappedValue = binaryOperator;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(java.util.function.DoubleBinaryOperator doubleBinaryOperator) {
        this.$r8$classId = 4;
        this.wrappedValue = doubleBinaryOperator;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(java.util.function.DoubleFunction doubleFunction) {
        this.$r8$classId = 5;
        this.wrappedValue = doubleFunction;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(DoubleToIntFunction doubleToIntFunction) {
        this.$r8$classId = 7;
        this.wrappedValue = doubleToIntFunction;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(java.util.function.DoubleToLongFunction doubleToLongFunction) {
        this.$r8$classId = 8;
        this.wrappedValue = doubleToLongFunction;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(DoubleUnaryOperator doubleUnaryOperator) {
        this.$r8$classId = 9;
        this.wrappedValue = doubleUnaryOperator;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(java.util.function.IntBinaryOperator intBinaryOperator) {
        this.$r8$classId = 10;
        this.wrappedValue = intBinaryOperator;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(java.util.function.IntFunction intFunction) {
        this.$r8$classId = 11;
        this.wrappedValue = intFunction;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(IntToDoubleFunction intToDoubleFunction) {
        this.$r8$classId = 13;
        this.wrappedValue = intToDoubleFunction;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(java.util.function.IntToLongFunction intToLongFunction) {
        this.$r8$classId = 14;
        this.wrappedValue = intToLongFunction;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(IntUnaryOperator intUnaryOperator) {
        this.$r8$classId = 15;
        this.wrappedValue = intUnaryOperator;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(java.util.function.LongBinaryOperator longBinaryOperator) {
        this.$r8$classId = 16;
        this.wrappedValue = longBinaryOperator;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(java.util.function.LongFunction longFunction) {
        this.$r8$classId = 17;
        this.wrappedValue = longFunction;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(LongToDoubleFunction longToDoubleFunction) {
        this.$r8$classId = 19;
        this.wrappedValue = longToDoubleFunction;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(LongToIntFunction longToIntFunction) {
        this.$r8$classId = 20;
        this.wrappedValue = longToIntFunction;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(java.util.function.LongUnaryOperator longUnaryOperator) {
        this.$r8$classId = 21;
        this.wrappedValue = longUnaryOperator;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(java.util.function.ObjDoubleConsumer objDoubleConsumer) {
        this.$r8$classId = 22;
        this.wrappedValue = objDoubleConsumer;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(java.util.function.ObjIntConsumer objIntConsumer) {
        this.$r8$classId = 23;
        this.wrappedValue = objIntConsumer;
    }

    public $r8$wrapper$java$util$function$Supplier$_V_WRP(java.util.function.ObjLongConsumer objLongConsumer) {
        this.$r8$classId = 24;
        this.wrappedValue = objLongConsumer;
    }

    /**
     * The three test overloads forward to the DoublePredicate, IntPredicate or LongPredicate the
     * wrapper was built from, with ids 6, 12 and 18.
     */
    public boolean test(double d) {
        return ((DoublePredicate) this.wrappedValue).test(d);
    }

    public boolean test(int i) {
        return ((IntPredicate) this.wrappedValue).test(i);
    }

    public boolean test(long j) {
        return ((LongPredicate) this.wrappedValue).test(j);
    }
}
