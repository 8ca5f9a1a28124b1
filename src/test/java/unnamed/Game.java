package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test harness: starts the MIDlet in MicroEmulator's headless host, reaches the game's classes
 * through the MIDlet class loader and presses keys through the canvas's key callbacks.
 */
final class Game {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    static ClassLoader loader;
    static Object midlet;

    /** Starts a fresh MIDlet (the previous one is destroyed) and waits for the splash, then the menu. */
    static void start() throws Exception {
        Headless.main(new String[] {"--resizableDevice", "240", "320", "CMain.GMidlet"});
        midlet = MIDletBridge.getCurrentMIDlet();
        loader = midlet.getClass().getClassLoader();
        await("the splash", () -> isState("GameAssets"));
        awaitState("MenuScreen");
    }

    /** Waits for the state, then a little more so that its init has run. */
    static void awaitState(String simpleName) throws Exception {
        await(simpleName, () -> isState(simpleName));
        Thread.sleep(200);
    }

    static Class<?> type(String name) throws Exception {
        return Class.forName(name.indexOf('.') < 0 ? "unnamed." + name : name, true, loader);
    }

    static Field field(Class<?> c, String name) throws Exception {
        for (; ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    /** A static field of the named class, or a field of the object. */
    static Object get(Object classOrObject, String name) throws Exception {
        if (classOrObject instanceof String) return field(type((String) classOrObject), name).get(null);
        return field(classOrObject.getClass(), name).get(classOrObject);
    }

    static void set(Object classOrObject, String name, Object value) throws Exception {
        if (classOrObject instanceof String) field(type((String) classOrObject), name).set(null, value);
        else field(classOrObject.getClass(), name).set(classOrObject, value);
    }

    /** Calls the static method of the named class, or the object's method, with these arguments. */
    static Object call(Object target, String method, Object... args) throws Exception {
        Class<?> c = target instanceof String ? type((String) target) : target.getClass();
        for (Method m : c.getDeclaredMethods())
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(target instanceof String ? null : target, args);
            }
        throw new NoSuchMethodException(method);
    }

    static Object state() throws Exception {
        return get("CMain.MainCanvas", "currentState");
    }

    static boolean isState(String simpleName) throws Exception {
        Object s = state();
        return s != null && s.getClass().getSimpleName().equals(simpleName);
    }

    static Object hero() throws Exception {
        return get("Hero", "instance");
    }

    static int num(Object classOrObject, String name) throws Exception {
        return ((Number) get(classOrObject, name)).intValue();
    }

    /** Selects "New game" and waits until the hero has walked in and takes the keys. */
    static Object newGame() throws Exception {
        start();
        press(SELECT);
        awaitState("MapScreen");
        await("the hero's walk-in", () -> num(hero(), "stage") == 1);
        return hero();
    }

    static void down(int code) throws Exception {
        call(get(midlet, "canvas"), "keyPressed", code);
    }

    static void up(int code) throws Exception {
        call(get(midlet, "canvas"), "keyReleased", code);
    }

    /** Presses and releases a key, one frame apart. */
    static void press(int code) throws Exception {
        hold(code, 120);
    }

    static void hold(int code, long millis) throws Exception {
        down(code);
        Thread.sleep(millis);
        up(code);
        Thread.sleep(120);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void await(String what, Condition c) throws Exception {
        await(what, c, 20000);
    }

    static void await(String what, Condition c, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }
}
