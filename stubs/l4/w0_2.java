// Stand-in for the analytics SDK's consent storage types.
package l4;

public enum w0_2 {
    AD_STORAGE,
    ANALYTICS_STORAGE
}
