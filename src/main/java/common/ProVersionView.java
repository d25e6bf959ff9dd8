package common;

/**
 * A screen told whether the user has the pro version (true) or not, to show or hide what depends
 * on it.
 */
public interface ProVersionView {
    void setProVersionState(boolean isProVersion);
}
