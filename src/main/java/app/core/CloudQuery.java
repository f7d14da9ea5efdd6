/*
 * Pairs a layer id with an item id for a cloud request, and neither can change afterwards.
 */
package app.core;

public final class CloudQuery {
    public final String layerId;
    public final String itemId;

    public CloudQuery(String layerId, String itemId) {
        this.layerId = layerId;
        this.itemId = itemId;
    }
}
