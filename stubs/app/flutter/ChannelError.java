// Stand-in for the generated platform-channel error of a messenger API: code, message and details.
package app.flutter;

public class ChannelError extends RuntimeException {
    public final String code;
    public final Object details;

    public ChannelError(Object details, String code, String message) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
