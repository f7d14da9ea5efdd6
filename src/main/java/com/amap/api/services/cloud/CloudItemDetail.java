package com.amap.api.services.cloud;

import java.util.HashMap;
import java.util.Map;

/**
 * One item of a cloud layer: its id, name and "lng,lat" location, and its other fields by name.
 */
public class CloudItemDetail {
    public String id;
    public String name;
    public String location;
    public final Map<String, String> customFields = new HashMap<>();
}
