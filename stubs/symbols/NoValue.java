// Stand-in for kotlinx.coroutines' NULL symbol, stored in place of a null state.
package symbols;

public final class NoValue {
    private NoValue() {
    }

    public static final Object marker = new Object() {
        @Override
        public String toString() {
            return "NULL";
        }
    };
}
