// Stand-in for the component runtime's version extractor: its kind names the platform value to read.
package app.platform;

public final class PlatformValue {
    public final int kind;

    public PlatformValue(int kind) {
        this.kind = kind;
    }
}
