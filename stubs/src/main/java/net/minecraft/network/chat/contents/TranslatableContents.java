// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.contents.TranslatableContents: a translation key and its
// arguments, resolved through the English language table (%s, %d, %n$s, %%; a missing key yields the key).
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public final class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    @Override
    public String resolve() {
        Language language = Language.getInstance();
        String template = fallback != null ? language.getOrDefault(key, fallback) : language.getOrDefault(key);
        try {
            return format(template);
        } catch (IllegalArgumentException e) {
            return template;
        }
    }

    private String format(String template) {
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(template);
        int next = 0;
        int last = 0;
        while (m.find(last)) {
            out.append(template, last, m.start());
            last = m.end();
            String conversion = m.group(2);
            if ("%".equals(conversion)) {
                out.append('%');
                continue;
            }
            // Accepts %d as well as %s; the game's template parser rejects any conversion but s
            // and %%, so there such a template is shown raw.
            if (!"s".equals(conversion) && !"d".equals(conversion)) {
                throw new IllegalArgumentException("Unsupported format: '" + m.group() + "'");
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            out.append(argument(index, conversion));
        }
        out.append(template.substring(last));
        return out.toString();
    }

    private String argument(int index, String conversion) {
        if (index < 0 || index >= args.length) throw new IllegalArgumentException("Missing argument " + index + " for " + key);
        Object arg = args[index];
        if (arg instanceof Component component) return component.getString();
        if ("d".equals(conversion) && arg instanceof Number number && !(arg instanceof Double || arg instanceof Float)) {
            return Long.toString(number.longValue());
        }
        return String.valueOf(arg);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && key.equals(t.key) && Objects.equals(fallback, t.fallback) && Arrays.equals(args, t.args);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, fallback, Arrays.hashCode(args));
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
