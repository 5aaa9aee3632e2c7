// Stand-in host part, no library counterpart: see the class comment below.
package host;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The console verbs of the host. Each part of the stand-in registers its own verbs by name; a
 * console line "verb arg1 arg2 ..." runs the verb with the words after it.
 */
public final class Verbs {
    @FunctionalInterface
    public interface Verb {
        void run(String[] args) throws Exception;
    }

    private static final Map<String, Verb> verbs = new LinkedHashMap<>();

    private Verbs() {
    }

    public static void register(String name, Verb verb) {
        verbs.put(name, verb);
    }

    public static Verb get(String name) {
        return verbs.get(name);
    }
}
