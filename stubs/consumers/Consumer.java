// Stand-in for androidx.core's Consumer that window layout updates are given to.
package consumers;

public interface Consumer {
    void accept(Object value);
}
