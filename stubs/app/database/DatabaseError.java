// Stand-in for the realtime database plugin's error: code, message and details for the platform channel.
package app.database;

import java.util.HashMap;

/**
 * Names error codes -3, -4 and -24, any other as unknown, with code and errorCode as details;
 * fromMessage gives null details.
 */
public class DatabaseError extends Exception {
    public final String code;
    public final String message;
    public final Object details;

    public DatabaseError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.message = message;
        this.details = details;
    }

    public static DatabaseError fromCode(int errorCode) {
        String code;
        switch (errorCode) {
            case -3: code = "permission-denied"; break;
            case -4: code = "disconnected"; break;
            case -24: code = "network-error"; break;
            default: code = "unknown";
        }
        HashMap<String, Object> details = new HashMap<>();
        details.put("code", code);
        details.put("errorCode", errorCode);
        return new DatabaseError(code, "Database error " + errorCode + " (" + code + ")", details);
    }

    public static DatabaseError fromMessage(String message) {
        return new DatabaseError("unknown", message != null ? message : "An unknown error occurred", null);
    }
}
