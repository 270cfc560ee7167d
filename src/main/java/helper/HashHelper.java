package helper;

public final class HashHelper {
    /** Builds a preference key: the prefix followed by the name, e.g. "md5_" + file name. */
    public static String hash(String prefix, String name) {
        return prefix + name;
    }
}
