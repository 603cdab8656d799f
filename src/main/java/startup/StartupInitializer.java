/*
 * Runs androidx.startup Initializer classes listed in manifest metadata, creating each one at most
 * once. discover keeps the metadata keys whose value equals the androidx_startup string and whose
 * class implements Initializer. It then calls initializeComponent for each, which depth-first
 * creates the dependencies before the component itself. Results are cached by class in a map owned
 * by the singleton, and a path set carried through the recursion detects dependency cycles.
 */
package startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.R;
import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Creates each Initializer at most once per instance and caches its result by class, so a
 * dependency shared by several components is built only once.
 */
public final class StartupInitializer {
    /**
     * Guards only the first creation of the singleton.
     */
    public static final Object lock = new Object();

    /**
     * Volatile, so a thread that sees a non-null value also sees the finished constructor's
     * writes.
     */
    public static volatile StartupInitializer instance;
    /**
     * The application context is stored rather than the passed one, so the singleton does not keep
     * a shorter-lived context such as an Activity.
     */
    public final Context appContext;
    /**
     * Builds up across discover calls and is never cleared, so a later call runs the classes found
     * earlier too. Cached results make those repeat runs cheap.
     */
    public final HashSet discoveredClasses;
    /**
     * Maps each Initializer class to its create result, and is filled only after create succeeds.
     */
    public final HashMap results;

    public StartupInitializer(Context context) {
        this.appContext = context.getApplicationContext();
        this.discoveredClasses = new HashSet();
        this.results = new HashMap();
    }

    /**
     * Only the context from the first call is used; later calls get the same instance whatever
     * context they pass.
     */
    public static StartupInitializer getInstance(Context ctx) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StartupInitializer(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Keeps only metadata keys whose value equals the androidx_startup string and whose class is a
     * Initializer. Null metadata does nothing; an unknown class name becomes a
     * StartupException.
     */
    public final void discover(Bundle metadata) {
        Class startupClass;
        Class discovered;
        String managerKey = this.appContext.getString(R.string.androidx_startup);
        if (metadata != null) {
            try {
                // One path set is shared by all roots. It is empty between roots because each
                // component removes itself once created.
                Set discoveredSet = new HashSet();
                Set<String> keys = metadata.keySet();
                for (String key : keys) {
                    String className = metadata.getString(key, null);
                    if (managerKey.equals(className)) {
                        startupClass = Initializer.class;
                        // A key naming a missing class throws here and becomes a StartupException,
                        // which ends discovery.
                        discovered = Class.forName(key);
                        if (startupClass.isAssignableFrom(discovered)) {
                            this.discoveredClasses.add(discovered);
                        }
                    }
                }
                Iterator discoveredIterator = this.discoveredClasses.iterator();
                while (discoveredIterator.hasNext()) {
                    Class discoveredClass = (Class) discoveredIterator.next();
                    this.initializeComponent(discoveredClass, discoveredSet);
                }
            } catch (ClassNotFoundException cnfe) {
                throw new StartupException((Throwable) cnfe);
            }
        }

    }

    /**
     * Synchronized on the instance, so the results map and the path set are touched by one thread
     * at a time.
     */
    public final synchronized <T> T initializeComponent(Class<? extends Initializer<?>> startupClass, Set<Class<?>> dependencies) {
        Object instance;
        try {
            if (androidx.tracing.Trace.isEnabled()) {
                Trace.beginSection(startupClass.getSimpleName());
            }

            // For A depending on B and B depending on A: A joins the set, B joins, B asks for A,
            // and A is already in the set, so this throws. The enclosing frame's catch then wraps
            // it in StartupException.
            if (dependencies.contains(startupClass)) {
                String msg = String.format("Cannot initialize %s. Cycle detected.", startupClass.getName());
                throw new IllegalStateException(msg);
            }
            if (!this.results.containsKey(startupClass)) {
                // Added before the dependencies are walked and removed after create. In a diamond
                // where B and C both need D, D is created once and the second request is a cache
                // hit, not a cycle.
                dependencies.add(startupClass);
                try {
                    // Every Initializer needs a no-argument constructor. Any failure, including
                    // one from a dependency, is rethrown as StartupException.
                    Object instanciedClass = startupClass.getDeclaredConstructor().newInstance();
                    Initializer<?> startupInitializer = (Initializer) instanciedClass;
                    List deps = startupInitializer.dependencies();
                    if (!deps.isEmpty()) {
                        Iterator dependenciesIterator = deps.iterator();
                        while (dependenciesIterator.hasNext()) {
                            Class depClass = (Class) dependenciesIterator.next();
                            if (!this.results.containsKey(depClass)) {
                                this.initializeComponent(depClass, dependencies);
                            }
                        }
                    }
                    instance = startupInitializer.create(this.appContext);
                    dependencies.remove(startupClass);
                    // Cached only on success, so a failed component is not recorded and would be
                    // tried again on a later request.
                    this.results.put(startupClass, instance);
                } catch (Throwable cause) {
                    throw new StartupException(cause);
                }

            } else {
                instance = this.results.get(startupClass);
            }
        } finally {
            Trace.endSection();
        }
        return (T) instance;
    }
}
