/*
 * Lets a java.util.stream.Collector be used where a j$ Collector is expected. Each accessor
 * fetches the matching part from the wrapped collector and converts it: supplier, accumulator and
 * combiner go through the Supplier wrapper class, and finisher goes through a Function wrapper.
 * Nothing is cached, so every accessor call queries the wrapped collector again and builds fresh
 * wrappers or a fresh set.
 */
package j$.wrappers;

import j$.util.function.BiConsumer;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;
import j$.util.function.Supplier;
import j$.util.stream.Collector;

import java.util.Set;

public final class $r8$wrapper$java$util$stream$Collector$_V_WRP implements Collector {
    final java.util.stream.Collector wrappedValue;

    /**
     * The constructor is private, so convert is the only way in, and it never creates a wrapper
     * around null.
     */
    public static Collector convert(java.util.stream.Collector collector) {
        if (collector == null) {
            return null;
        }
        return new $r8$wrapper$java$util$stream$Collector$_V_WRP(collector);
    }

    private $r8$wrapper$java$util$stream$Collector$_V_WRP(java.util.stream.Collector collector) {
        this.wrappedValue = collector;
    }

    @Override // j$.util.stream.Collector
    public Supplier supplier() {
        // If the wrapped collector returns null here, convert returns null as well rather than a
        // wrapper.
        return $r8$wrapper$java$util$function$Supplier$_V_WRP.convert(this.wrappedValue.supplier());
    }

    @Override // j$.util.stream.Collector
    public BiConsumer accumulator() {
        return $r8$wrapper$java$util$function$Supplier$_V_WRP.convert(this.wrappedValue.accumulator());
    }

    @Override // j$.util.stream.Collector
    public BinaryOperator combiner() {
        return $r8$wrapper$java$util$function$Supplier$_V_WRP.convert(this.wrappedValue.combiner());
    }

    @Override // j$.util.stream.Collector
    public Function finisher() {
        return $r8$wrapper$java$util$function$Function$_V_WRP.convert(this.wrappedValue.finisher());
    }

    @Override // j$.util.stream.Collector
    public Set characteristics() {
        // The set from the wrapped collector is returned with each constant mapped to its j$ equivalent.
        return convertCharacteristics(this.wrappedValue.characteristics());
    }

    private static Set convertCharacteristics(Set set) {
        if (set == null) {
            return null;
        }
        // Each constant is matched by its enum name, so every java.util.stream characteristic
        // needs a j$ constant of the same name, or valueOf throws IllegalArgumentException. For
        // example, IDENTITY_FINISH becomes Collector.Characteristics.IDENTITY_FINISH.
        java.util.HashSet result = new java.util.HashSet();
        for (Object c : set) {
            result.add(Collector.Characteristics.valueOf(((Enum) c).name()));
        }
        // The returned set is unmodifiable, so a caller that tries to add or remove a
        // characteristic gets UnsupportedOperationException.
        return java.util.Collections.unmodifiableSet(result);
    }
}
