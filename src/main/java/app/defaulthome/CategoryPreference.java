package app.defaulthome;

/**
 * A section header of the preference list; it takes no clicks.
 */
public class CategoryPreference extends Preference {
    /**
     * This is always true: every category row is treated as a header.
     */
    @Override
    public boolean isHeaderLike() {
        return true;
    }
}
