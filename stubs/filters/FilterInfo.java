// Stand-in for the realtime database's source of complete children a filter may consult.
package filters;

public interface FilterInfo {
}
