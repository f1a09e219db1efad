/*
 * Customises Robolectric's class loading for each test method. It rebuilds the default
 * instrumentation configuration field by field and wraps it in an anonymous subclass that acquires
 * javax.microedition classes and compares configurations only by identity.
 */
package c2ma.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* classes inside its sandbox, so javax.microedition, written on
 * Android's classes, would not see Robolectric's Android. This runner lets the sandbox load them.
 */
public class MidpRunner extends RobolectricTestRunner {

    public MidpRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The Builder copies the default configuration, so its lists can be passed to the
        // constructor unchanged.
        InstrumentationConfiguration.Builder b =
            new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
                b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire,
                b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
                b.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                // Acquired classes are loaded by the sandbox's class loader, so javax.microedition
                // links against the sandbox's Android classes; every other name keeps the default
                // rule.
                return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
            }

            // Unequal to any other, so that each test gets a sandbox of its own: the game keeps
            // its state in static fields, which a shared sandbox would carry from test to test.
            @Override
            public boolean equals(Object o) {
                return this == o;
            }

            @Override
            public int hashCode() {
                // An identity hash to match the identity equals, so no two configurations ever
                // count as the same key.
                return System.identityHashCode(this);
            }
        };
    }
}
