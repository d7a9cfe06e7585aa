// Stand-in for the Kotlin runtime's exception for a when branch that cannot be reached.
package errors;

public class Unreachable extends RuntimeException {
    public Unreachable(int branch) {
        super("Unreachable branch " + branch);
    }
}
