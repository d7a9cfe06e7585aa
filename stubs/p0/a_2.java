// Stand-in for an obfuscated string helper: concatenation.
package p0;

public final class a_2 {
    public static String d(String first, String second) {
        return first + second;
    }
}
