package arrow.cutpaste.photos;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
}
