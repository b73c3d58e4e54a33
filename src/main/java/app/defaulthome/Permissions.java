/*
 * Collects custom permission name strings in Actions, covering installing shortcuts, viewing, and
 * reading and writing settings, so code can refer to them by constant.
 */
package app.defaulthome;

public final class Permissions {

    public static final class Actions {

        public static final String INSTALL_SHORTCUT =
                "com.obvinor.launcher.permission.INSTALL_SHORTCUT";

        public static final String ACTION_VIEW = "com.obvinor.common.permissions.ACTION_VIEW";

        public static final String WRITE_SETTINGS = "com.obvinor.launcher.permission.WRITE_SETTINGS";
        public static final String READ_SETTINGS = "com.obvinor.launcher.permission.READ_SETTINGS";
    }
};
