package app.defaulthome;

/**
 * An icon theme: its type (2 adaptive icon pack, else standard), id, name, and the package and
 * version of the pack that holds it (no package for the launcher's own icons).
 */
public class ThemeInfo implements Cloneable {
    public int themeType;
    public int themeId;
    public int versionCode;
    public String packageName;
    public String name;

    /**
     * super.clone is shallow, but every field is a primitive or an immutable String, so the copy
     * shares nothing that can change.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "ThemeInfo{type=" + themeType + ", id=" + themeId + ", version=" + versionCode
                + ", package=" + packageName + ", name=" + name + '}';
    }
}
