/*
 * Reads a field by name through reflection. It starts at a class, or at an object's runtime class,
 * and walks up the superclass chain. The first class declaring the name wins, so a subclass field
 * hides a same-named superclass field.
 */
package soldevo;

import java.lang.reflect.Field;

/**
 * Reads declared fields, static or instance, of a class or object and its superclasses.
 */
public class ReflectionHelper {

    private final Class<?> type;
    private final Object target;

    private ReflectionHelper(Class<?> type, Object target) {
        this.type = type;
        this.target = target;
    }

    public static ReflectionHelper on(Class<?> type) {
        // Target is null, so get works here only for static fields; an instance field read this
        // way throws NullPointerException.
        return new ReflectionHelper(type, null);
    }

    public static ReflectionHelper on(Object target) {
        // Uses the runtime class, so fields of the concrete subclass are found, not just those of
        // the declared type.
        return new ReflectionHelper(target.getClass(), target);
    }

    public Object get(String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                // Lets private and protected fields be read.
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // Wrapped unchecked, so callers do not have to handle a checked exception.
                throw new RuntimeException(e);
            }
        }
        // Reached only after Object's superclass, null, ends the walk without a match.
        throw new RuntimeException("No field " + name + " in " + type.getName());
    }
}
