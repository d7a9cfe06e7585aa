// Stand-in for the analytics SDK's app metadata: app id and consent settings.
package l4;

public final class N1 {
    public final String a_3;
    public final String u;

    public N1(String appId, String consentSettings) {
        this.a_3 = appId;
        this.u = consentSettings;
    }
}
