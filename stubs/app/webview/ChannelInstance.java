// Stand-in for the webview plugin's JavaScript channel: its proxy API, whose registrar carries messenger and codec.
package app.webview;

import webview.ProxyApiRegistrar;

public class ChannelInstance {
    public final Api api;
    public final String channelName;

    public ChannelInstance(ProxyApiRegistrar registrar, String channelName) {
        this.api = new Api(registrar);
        this.channelName = channelName;
    }

    public static final class Api {
        public final ProxyApiRegistrar registrar;

        Api(ProxyApiRegistrar registrar) {
            this.registrar = registrar;
        }
    }
}
