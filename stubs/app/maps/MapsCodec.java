// Stand-in for the maps plugin's generated message codec, one shared instance.
package app.maps;

import messaging.PayloadCodec;

public final class MapsCodec implements PayloadCodec {
    public static final MapsCodec instance = new MapsCodec();

    private MapsCodec() {
    }
}
