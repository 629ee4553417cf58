/*
 * Mutable static fields, none initialised here, so the strings start null and SmIdint zero.
 */
package elnetia;

public class ConfigValue {

    static String Iof;
    public static String AppNAme;
    public static String AppVer;
    public static String VenderName;
    static String SmId;
    public static String OnOffPath;
    public static int SmIdint;
}
