// Stand-in for the crash reporting SDK's key sanitizer: trims a value and cuts it to a maximum length.
package app.storage;

public final class ValueTrimmer {
    private ValueTrimmer() {
    }

    public static String trim(int maxLength, String value) {
        if (value == null) return null;
        String trimmed = value.trim();
        return trimmed.length() > maxLength ? trimmed.substring(0, maxLength) : trimmed;
    }
}
