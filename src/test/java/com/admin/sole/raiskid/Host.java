package com.admin.sole.raiskid;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.admin.sole.raiskid.farsunset.cim.client.android.CIMConnectorService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.MethodNode;

import sun.misc.Unsafe;

import static org.robolectric.Shadows.shadowOf;

/** What Android itself does for the app and Robolectric leaves to the test: creating the bound service, and a new
 * process for each test (Robolectric keeps static fields between the tests of one run). */
public final class Host {

	private Host() {
	}

	/** Creates the app's IM service and hands its binder to whoever binds it, as Android does for BIND_AUTO_CREATE. */
	public static void services() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, CIMConnectorService.class);
		IBinder binder = Robolectric.buildService(CIMConnectorService.class, intent).create().get().onBind(intent);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, CIMConnectorService.class), binder);
	}

	/**
	 * Forgets the singletons a process makes on demand (a static field of an app or stub class that holds that class's
	 * own instance and that no static initializer fills), so that the next test starts like a new process: no open
	 * database, no user, no connection.
	 */
	public static void freshProcess() {
		for (String name : classNames()) {
			try {
				Class<?> type = Class.forName(name, false, Host.class.getClassLoader());
				if (UNSAFE.shouldBeInitialized(type)) continue;
				for (Field field : type.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == type
							&& !setWhenLoaded(name, field.getName())) {
						field.setAccessible(true);
						field.set(null, null);
					}
				}
			} catch (ReflectiveOperationException | LinkageError | IOException e) {
				// a class that can't load holds no singleton
			}
		}
	}

	/**
	 * Waits (a little) for the app's own work still running on background threads of the test that ended, which could
	 * otherwise make a singleton again on the old database after freshProcess; the IM connection's threads live on.
	 */
	public static void awaitAppThreads(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end && appWorkRunning()) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	private static boolean appWorkRunning() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			if (entry.getKey() == Thread.currentThread()) continue;
			for (StackTraceElement frame : entry.getValue()) {
				String type = frame.getClassName();
				if (type.startsWith("com.admin.sole.raiskid.farsunset.cim.client.android")) break;
				if (type.startsWith("com.admin.sole.raiskid.") && appClass(type)) return true;
			}
		}
		return false;
	}

	private static final java.util.Map<String, Boolean> APP_CLASSES = new java.util.concurrent.ConcurrentHashMap<>();

	/** Whether the class is the app's own (not a test's). */
	private static boolean appClass(String type) {
		String outer = type.contains("$") ? type.substring(0, type.indexOf('$')) : type;
		return APP_CLASSES.computeIfAbsent(outer, t -> Files.exists(classes().resolve(t.replace('.', '/') + ".class")));
	}

	/** Whether the class's static initializer stores something other than null into the field. */
	private static boolean setWhenLoaded(String className, String field) throws IOException {
		ClassNode node = new ClassNode();
		try (InputStream in = Files.newInputStream(classes().resolve(className.replace('.', '/') + ".class"))) {
			new ClassReader(in).accept(node, ClassReader.SKIP_DEBUG);
		}
		for (MethodNode method : node.methods) {
			if (!method.name.equals("<clinit>")) continue;
			for (AbstractInsnNode insn : method.instructions) {
				if (insn.getOpcode() == Opcodes.PUTSTATIC && ((FieldInsnNode) insn).name.equals(field)
						&& insn.getPrevious().getOpcode() != Opcodes.ACONST_NULL) return true;
			}
		}
		return false;
	}

	private static final Unsafe UNSAFE = unsafe();
	private static List<String> names;

	/** The app's compiled classes (target/classes, or the build folder given to Maven). */
	private static Path classes() {
		try {
			return Paths.get(ClassLoader.getSystemResource("com/admin/sole/raiskid/BuildConfig.class").toURI())
					.getParent().getParent().getParent().getParent().getParent();
		} catch (java.net.URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Unsafe unsafe() {
		try {
			Field field = Unsafe.class.getDeclaredField("theUnsafe");
			field.setAccessible(true);
			return (Unsafe) field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static synchronized List<String> classNames() {
		if (names == null) {
			Path root = classes();
			try (Stream<Path> files = Files.walk(root)) {
				names = files.map(p -> root.relativize(p).toString())
						.filter(n -> n.endsWith(".class") && !n.contains("$") && !n.startsWith("android/"))
						.map(n -> n.substring(0, n.length() - 6).replace('/', '.'))
						.collect(Collectors.toList());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return names;
	}
}
