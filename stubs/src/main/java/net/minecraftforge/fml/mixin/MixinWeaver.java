// Stand-in for the mod launcher's mixin service: applies the mod's mixins to the built class files.
package net.minecraftforge.fml.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.extensibility.IMixinErrorHandler;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.ISyntheticClassRegistry;

/**
 * Usage: {@code MixinWeaver <class output directory>}. Reads the mod's mixin configs (those its
 * jar manifest names in {@code MixinConfigs}) from the output directory, finds every class a
 * mixin targets (from each mixin's {@code @Mixin} annotation) and rewrites that class file with
 * Mixin's transformer. Exits non-zero if a mixin does not apply. A target missing from a non-required config, or of a
 * {@code @Pseudo} mixin, is skipped. A class woven by an earlier run is left as it is. The
 * classes Mixin generates for a woven class are written beside it.
 */
public final class MixinWeaver {

    /**
     * The mixin configs are a fixed list here, where Forge's loader reads them from each mod jar's
     * MixinConfigs manifest attribute.
     */
    static final String CONFIGS = "touhou_maid_eat_properly.mixins.json,touhou_maid_eat_properly.compat.mixins.json";

    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String PSEUDO = "Lorg/spongepowered/asm/mixin/Pseudo;";
    private static final String MERGED = "Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;";

    private MixinWeaver() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: MixinWeaver <class output directory>");
            System.exit(2);
        }
        WeaverMixinService.outputDir = Path.of(args[0]);
        List<String> problems = new ArrayList<>();

        // target class -> mixins (class names) that must end up merged into it
        Map<String, Set<String>> targets = new LinkedHashMap<>();
        for (String config : CONFIGS.split(",")) {
            readConfig(config, targets, problems);
        }

        MixinBootstrap.init();
        Mixins.registerErrorHandlerClass(ErrorHandler.class.getName());
        for (String config : CONFIGS.split(",")) {
            Mixins.addConfiguration(config);
        }
        // A launcher moves Mixin through its INIT and DEFAULT phases as the game starts; with no
        // launcher the weaver calls the internal gotoPhase by reflection, so that the configs are
        // selected before any class is transformed.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = WeaverMixinService.transformerFactory().createTransformer();

        int woven = 0;
        for (Map.Entry<String, Set<String>> entry : targets.entrySet()) {
            String target = entry.getKey();
            Path file = classFile(target);
            byte[] bytes = Files.readAllBytes(file);
            if (mergedMixins(bytes).isEmpty()) {
                try {
                    // A launcher applies mixins as each class is loaded; here each target's class
                    // file is transformed once and written back over itself.
                    bytes = transformer.transformClassBytes(target, target, bytes);
                } catch (Throwable t) {
                    problems.add(target + ": " + describe(t));
                    continue;
                }
                Files.write(file, bytes);
                deleteStaleSyntheticClasses(file);
                writeSyntheticClasses(transformer, bytes, problems);
                woven++;
            }
            Set<String> missing = new LinkedHashSet<>(entry.getValue());
            missing.removeAll(mergedMixins(bytes));
            for (String mixin : missing) {
                problems.add(mixin + " was not applied to " + target);
            }
        }

        System.out.println("[MixinWeaver] wove " + woven + " of " + targets.size() + " target classes in " + args[0]);
        problems.addAll(ErrorHandler.ERRORS);
        if (!problems.isEmpty()) {
            problems.forEach(p -> System.err.println("[MixinWeaver] FAILED: " + p));
            System.exit(1);
        }
    }

    /**
     * Writes the classes Mixin makes up for a woven class (the copies of a mixin's anonymous
     * inner classes, which a launcher would generate when they are first loaded), and those
     * they refer to in turn.
     */
    private static void writeSyntheticClasses(IMixinTransformer transformer, byte[] bytes, List<String> problems)
            throws IOException {
        ISyntheticClassRegistry registry = transformer.getExtensions().getSyntheticClassRegistry();
        for (String name : referencedClasses(bytes)) {
            if (registry.findSyntheticClass(name) == null || Files.isRegularFile(classFile(name))) {
                continue;
            }
            byte[] generated = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name.replace('/', '.'));
            if (generated == null) {
                problems.add("Mixin could not generate " + name);
                continue;
            }
            Files.write(classFile(name), generated);
            writeSyntheticClasses(transformer, generated, problems);
        }
    }

    /** Removes the classes generated for an earlier build of a class (their names are random). */
    private static void deleteStaleSyntheticClasses(Path file) throws IOException {
        String prefix = file.getFileName().toString().replace(".class", "$Anonymous$");
        try (var siblings = Files.list(file.getParent())) {
            for (Path sibling : siblings.filter(p -> p.getFileName().toString().startsWith(prefix)).toList()) {
                Files.delete(sibling);
            }
        }
    }

    /** The internal names of all classes a class file refers to. */
    private static Set<String> referencedClasses(byte[] bytes) {
        Set<String> names = new HashSet<>();
        new ClassReader(bytes).accept(new ClassRemapper(new ClassNode(), new Remapper() {
            @Override
            public String map(String internalName) {
                names.add(internalName);
                return internalName;
            }
        }), 0);
        return names;
    }

    /** Adds the existing targets of every mixin listed in a config to the target map. */
    private static void readConfig(String config, Map<String, Set<String>> targets, List<String> problems)
            throws IOException {
        JsonObject json;
        try (InputStream in = Files.newInputStream(WeaverMixinService.outputDir.resolve(config))) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        boolean required = json.has("required") && json.get("required").getAsBoolean();
        String pkg = json.get("package").getAsString();
        for (String list : new String[] {"mixins", "client", "server"}) {
            JsonArray names = json.getAsJsonArray(list);
            if (names == null) {
                continue;
            }
            for (JsonElement name : names) {
                String mixin = pkg + "." + name.getAsString();
                ClassNode node = readClass(mixin);
                if (node == null) {
                    problems.add(config + ": mixin class " + mixin + " not found");
                    continue;
                }
                boolean pseudo = annotation(node, PSEUDO) != null;
                for (String target : mixinTargets(node)) {
                    if (Files.isRegularFile(classFile(target))) {
                        targets.computeIfAbsent(target, t -> new LinkedHashSet<>()).add(mixin);
                    } else if (required && !pseudo) {
                        problems.add(mixin + ": target class " + target + " not found");
                    } else {
                        System.out.println("[MixinWeaver] skipped " + mixin + ": optional target " + target + " absent");
                    }
                }
            }
        }
    }

    /** The target class names (dotted) of a mixin's {@code @Mixin(value = ..., targets = ...)}. */
    private static List<String> mixinTargets(ClassNode node) {
        List<String> result = new ArrayList<>();
        AnnotationNode mixin = annotation(node, MIXIN);
        if (mixin == null || mixin.values == null) {
            return result;
        }
        for (int i = 0; i < mixin.values.size(); i += 2) {
            String key = (String) mixin.values.get(i);
            if (key.equals("value")) {
                for (Object value : (List<?>) mixin.values.get(i + 1)) {
                    result.add(((Type) value).getClassName());
                }
            } else if (key.equals("targets")) {
                for (Object value : (List<?>) mixin.values.get(i + 1)) {
                    result.add(((String) value).replace('/', '.'));
                }
            }
        }
        return result;
    }

    /** The mixins whose members Mixin has merged into a class (its {@code @MixinMerged} marks). */
    private static Set<String> mergedMixins(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
        Set<String> result = new HashSet<>();
        List<List<AnnotationNode>> lists = new ArrayList<>();
        for (MethodNode method : node.methods) {
            lists.add(method.visibleAnnotations);
            lists.add(method.invisibleAnnotations);
        }
        for (FieldNode field : node.fields) {
            lists.add(field.visibleAnnotations);
            lists.add(field.invisibleAnnotations);
        }
        for (List<AnnotationNode> list : lists) {
            if (list == null) {
                continue;
            }
            for (AnnotationNode a : list) {
                if (a.desc.equals(MERGED)) {
                    for (int i = 0; i < a.values.size(); i += 2) {
                        if (a.values.get(i).equals("mixin")) {
                            result.add((String) a.values.get(i + 1));
                        }
                    }
                }
            }
        }
        return result;
    }

    private static Path classFile(String name) {
        return WeaverMixinService.outputDir.resolve(name.replace('.', '/') + ".class");
    }

    private static ClassNode readClass(String name) throws IOException {
        byte[] bytes = WeaverMixinService.classBytes(name);
        if (bytes == null) {
            return null;
        }
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
        return node;
    }

    private static AnnotationNode annotation(ClassNode node, String desc) {
        for (List<AnnotationNode> list : Arrays.asList(node.invisibleAnnotations, node.visibleAnnotations)) {
            for (AnnotationNode a : list != null ? list : List.<AnnotationNode>of()) {
                if (a.desc.equals(desc)) {
                    return a;
                }
            }
        }
        return null;
    }

    /** Records every error Mixin reports, including those of a non-required config. */
    public static final class ErrorHandler implements IMixinErrorHandler {

        static final List<String> ERRORS = new ArrayList<>();

        @Override
        public ErrorAction onPrepareError(IMixinConfig config, Throwable t, IMixinInfo mixin, ErrorAction action) {
            ERRORS.add(mixin.getClassName() + " (prepare): " + describe(t));
            return action;
        }

        @Override
        public ErrorAction onApplyError(String target, Throwable t, IMixinInfo mixin, ErrorAction action) {
            ERRORS.add(mixin.getClassName() + " -> " + target + ": " + describe(t));
            return action;
        }
    }

    private static String describe(Throwable t) {
        StringBuilder text = new StringBuilder(t.toString());
        for (Throwable cause = t.getCause(); cause != null && cause != cause.getCause(); cause = cause.getCause()) {
            text.append(" <- ").append(cause);
        }
        return text.toString();
    }
}
