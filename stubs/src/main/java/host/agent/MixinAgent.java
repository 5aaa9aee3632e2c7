// Stand-in host part, no library counterpart: the java agent that applies the mixins of every mod on the
// class path, as NeoForge does when it launches a game. Used with -javaagent for the host and the tests.
package host.agent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;

/** Premain: boots Mixin with the configs named in every neoforge.mods.toml and installs the transformer. */
public final class MixinAgent {
    /** Packages never handed to Mixin: the JDK, the libraries and the agent itself. */
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "com/llamalad7/", "org/objectweb/",
        "com/google/", "it/unimi/", "org/slf4j/", "org/junit/", "org/apache/maven/", "host/agent/"
    };
    private static final Pattern CONFIG = Pattern.compile("^\\s*config\\s*=\\s*\"([^\"]+)\"");

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        System.setProperty("mixin.service", AgentMixinService.class.getName());
        MixinBootstrap.init();
        for (String config : mixinConfigs()) Mixins.addConfiguration(config);

        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        MixinEnvironment.getCurrentEnvironment().setSide(MixinEnvironment.Side.CLIENT);

        IMixinTransformerFactory factory = AgentMixinService.transformerFactory();
        if (factory == null) throw new IllegalStateException("Mixin offered no transformer factory");
        IMixinTransformer transformer = factory.createTransformer();
        MixinExtrasBootstrap.init();
        instrumentation.addTransformer(new Transformer(transformer));
    }

    /** The mixin configs named by the [[mixins]] entries of every META-INF/neoforge.mods.toml. */
    static List<String> mixinConfigs() throws IOException {
        Set<String> configs = new LinkedHashSet<>();
        Enumeration<URL> files = ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (files.hasMoreElements()) {
            URL url = files.nextElement();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                boolean inMixins = false;
                for (String line; (line = reader.readLine()) != null; ) {
                    String trimmed = line.strip();
                    if (trimmed.startsWith("[")) {
                        inMixins = trimmed.replace(" ", "").equals("[[mixins]]");
                        continue;
                    }
                    Matcher matcher = CONFIG.matcher(line);
                    if (inMixins && matcher.find()) configs.add(matcher.group(1));
                }
            }
        }
        return new ArrayList<>(configs);
    }

    private record Transformer(IMixinTransformer transformer) implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain,
                byte[] bytes) {
            if (className == null || redefined != null) return null;
            for (String prefix : SKIPPED) {
                if (className.startsWith(prefix)) return null;
            }
            try {
                String name = className.replace('/', '.');
                byte[] result = transformer.transformClassBytes(name, name, bytes);
                return result == bytes ? null : result;
            } catch (Throwable t) {
                // The JVM drops an exception thrown here and loads the class unchanged: say so.
                System.err.println("[mixin-agent] could not transform " + className + ": " + t);
                t.printStackTrace();
                return null;
            }
        }
    }
}
