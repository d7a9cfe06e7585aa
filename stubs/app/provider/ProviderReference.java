// Stand-in for a provider handle that callbacks are told about.
package app.provider;

public final class ProviderReference {
    public final Object provider;

    public ProviderReference(Object provider) {
        this.provider = provider;
    }
}
