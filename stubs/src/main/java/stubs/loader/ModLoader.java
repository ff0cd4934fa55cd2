package stubs.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the mod loader (Fabric Loader or Forge): finds the mods on the class path by their metadata, names
 * their mixin configs and starts them as the platform in {@code -Dstubs.platform=fabric|forge} does, then runs the
 * game's main class.
 *
 * <p>Usage: {@code java -Djava.system.class.loader=stubs.loader.TransformingClassLoader -Dstubs.platform=fabric
 * stubs.loader.ModLoader MainClass [args]}</p>
 */
public final class ModLoader {
	private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
	private static final String MOD_ANNOTATION = "Lnet/minecraftforge/fml/common/Mod;";

	private ModLoader() {
	}

	public static void main(String[] args) throws Exception {
		start(System.getProperty("stubs.platform"));
		Class.forName(args[0], true, ClassLoader.getSystemClassLoader()).getMethod("main", String[].class)
				.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
	}

	/** Fabric reads the configs from fabric.mod.json, Forge from the MixinConfigs entry of the jar manifests. */
	static List<String> mixinConfigs(String platform) throws IOException {
		List<String> configs = new ArrayList<>();
		if ("forge".equals(platform)) {
			for (URL url : resources("META-INF/MANIFEST.MF")) {
				try (InputStream in = url.openStream()) {
					String names = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
					if (names != null)
						configs.addAll(Arrays.asList(names.trim().split("\\s*,\\s*")));
				}
			}
		} else if ("fabric".equals(platform)) {
			for (JsonObject mod : fabricMods()) {
				for (JsonElement config : mod.getAsJsonArray("mixins"))
					configs.add(config.getAsString());
			}
		}
		return configs;
	}

	/**
	 * Starts the mods: Fabric calls each client entrypoint, Forge constructs the class annotated with
	 * {@code @Mod(modId)} for each mod id in mods.toml.
	 */
	public static void start(String platform) throws Exception {
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		if ("forge".equals(platform)) {
			for (URL url : resources("META-INF/mods.toml")) {
				Matcher modId;
				try (InputStream in = url.openStream()) {
					modId = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
				while (modId.find())
					loader.loadClass(findModClass(url, modId.group(1))).getConstructor().newInstance();
			}
		} else if ("fabric".equals(platform)) {
			for (JsonObject mod : fabricMods()) {
				for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
					Object initializer = loader.loadClass(entrypoint.getAsString()).getConstructor().newInstance();
					initializer.getClass().getMethod("onInitializeClient").invoke(initializer);
				}
			}
		} else {
			throw new IllegalArgumentException("Unknown platform: " + platform);
		}
	}

	/** Scans the classes beside mods.toml, without loading them, for the one annotated with the mod id. */
	private static String findModClass(URL modsToml, String modId) throws Exception {
		String url = modsToml.toString();
		URI root = URI.create(url.substring(0, url.length() - "META-INF/mods.toml".length()));
		try (FileSystem jar = "jar".equals(root.getScheme()) ? FileSystems.newFileSystem(root, Map.of()) : null;
				Stream<Path> files = Files.walk(Path.of(root))) {
			for (Path file : (Iterable<Path>) files::iterator) {
				if (!file.toString().endsWith(".class"))
					continue;
				ClassNode node = new ClassNode();
				new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
				if (node.visibleAnnotations == null)
					continue;
				for (AnnotationNode annotation : node.visibleAnnotations) {
					if (annotation.desc.equals(MOD_ANNOTATION) && annotation.values.equals(List.of("value", modId)))
						return node.name.replace('/', '.');
				}
			}
		}
		throw new ClassNotFoundException("@Mod(\"" + modId + "\")");
	}

	private static List<JsonObject> fabricMods() throws IOException {
		List<JsonObject> mods = new ArrayList<>();
		for (URL url : resources("fabric.mod.json")) {
			try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				mods.add(new JsonParser().parse(reader).getAsJsonObject());
			}
		}
		return mods;
	}

	private static List<URL> resources(String name) throws IOException {
		return Collections.list(ClassLoader.getSystemClassLoader().getResources(name));
	}
}
