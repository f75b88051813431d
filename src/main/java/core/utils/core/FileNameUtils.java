package core.utils.core;

public class FileNameUtils {
    /** The name with the characters that a file name can't hold replaced by '_'. */
    public static String toFileName(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }
}
