package stubs.loader;

import java.io.IOException;
import java.lang.reflect.Method;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Stand-in for the mod loader's class loader. Installed as the system class loader
 * ({@code -Djava.system.class.loader=stubs.loader.TransformingClassLoader}), it starts Mixin with the mods' mixin
 * configs on the first class it loads, then defines every class outside the JDK, Mixin, ASM, Guava, Gson and this
 * package itself, after running Mixin's transformer over it.
 */
public class TransformingClassLoader extends ClassLoader {
	private static final String[] PARENT_ONLY = { "org.spongepowered.", "org.objectweb.asm.", "com.google.",
			"stubs.loader." };
	private boolean started;

	public TransformingClassLoader(ClassLoader parent) {
		super(parent);
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			if (!started) {
				started = true;
				startMixin();
			}
			Class<?> loaded = findLoadedClass(name);
			if (loaded != null)
				return loaded;
			for (String prefix : PARENT_ONLY) {
				if (name.startsWith(prefix))
					return super.loadClass(name, resolve);
			}
			try {
				return getPlatformClassLoader().loadClass(name);
			} catch (ClassNotFoundException notInJdk) {
				byte[] bytes = transform(name, MixinService.classBytes(name));
				return defineClass(name, bytes, 0, bytes.length);
			}
		}
	}

	private static byte[] transform(String name, byte[] bytes) {
		return MixinService.transformer == null ? bytes : MixinService.transformer.transformClassBytes(name, name, bytes);
	}

	private static void startMixin() {
		try {
			MixinBootstrap.init();
			for (String config : ModLoader.mixinConfigs(System.getProperty("stubs.platform")))
				Mixins.addConfiguration(config);
			MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
			// Mixins are only applied once the environment reaches the default phase.
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
			gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("Mixin did not start", e);
		}
	}
}
