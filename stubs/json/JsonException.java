// Stand-in for the JSON library's I/O exception.
package json;

public class JsonException extends RuntimeException {
    public JsonException(String message) {
        super(message);
    }
}
