// Stand-in for the generated platform-channel error of the maps plugin: code, message and details.
package app.bridge;

public class BridgeError extends RuntimeException {
    public final String code;
    public final Object details;

    public BridgeError(Object details, String code, String message) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
