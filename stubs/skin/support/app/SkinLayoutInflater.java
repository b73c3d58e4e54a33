package skin.support.app;

/**
 * Stands in for skin.support (skin-support 3.x, not served): the public name of the engine's
 * view inflater (the obfuscated {@link e}).
 */
public interface SkinLayoutInflater extends e {
}
