/*
 * Carries only a ResourceClass annotation naming the app's R class in group custom.
 */
package app.defaulthome;

@ResourceClass(className = "com.obvinor.mimikkoui.R", group = "custom")
public class ResourceMapping {
}
