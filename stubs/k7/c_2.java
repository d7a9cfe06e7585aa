// Stand-in for the host engine loader's init result: the files and code-cache paths it resolved.
package k7;

public final class c_2 {
    public final String a;
    public final String b;

    public c_2(String filesPath, String codeCachePath) {
        this.a = filesPath;
        this.b = codeCachePath;
    }
}
