// Stand-in host part, no library counterpart: see the class comment below.
package host;

import java.util.ArrayList;
import java.util.List;

/**
 * Host console output: every line the player would see, tagged ("[chat] text"). Lines go to
 * standard output and to a buffer that the in-process API (tests) reads.
 */
public final class Out {
    private static final List<String> lines = new ArrayList<>();

    private Out() {
    }

    public static synchronized void line(String tag, String text) {
        String line = "[" + tag + "] " + text;
        lines.add(line);
        System.out.println(line);
    }

    /** Returns the lines printed since the last call and forgets them. */
    public static synchronized List<String> drain() {
        List<String> copy = new ArrayList<>(lines);
        lines.clear();
        return copy;
    }
}
