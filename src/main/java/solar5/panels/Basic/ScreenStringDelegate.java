package solar5.panels.Basic;

/**
 * Gives the strings of a screen by key.
 */
public interface ScreenStringDelegate {

    String getScreenString(String key);
}
