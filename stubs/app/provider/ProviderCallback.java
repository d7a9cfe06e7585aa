// Stand-in for a callback told about a provider.
package app.provider;

public interface ProviderCallback {
    void dispatchToAll(ProviderReference reference);
}
