// Stand-in for the maps plugin's tile provider controller: the callback API and the overlay it serves.
package app.tiles;

import app.agent.ApiHolder;

public class TileController {
    public final ApiHolder api;
    public final String tileOverlayId;

    public TileController(ApiHolder api, String tileOverlayId) {
        this.api = api;
        this.tileOverlayId = tileOverlayId;
    }
}
