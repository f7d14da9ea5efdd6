/*
 * Declares the map operations that the rest of the code calls. They cover listener registration,
 * camera moves, adding markers, circles, polygons and polylines, layer switches such as traffic
 * and buildings, my-location settings, and creating, clearing and destroying the map. Added shapes
 * come back as objects whose ids are what removeOverlayById takes.
 */
package app.core;

import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;

/**
 * The map calls that AMapDelegate answers.
 */
public interface IAMapDelegate {
    View getMapView();

    void updateJsVersion(String version, String url, int clearReason);

    /**
     * JsBridge is how map commands reach the page script, as calls on its amap object.
     */
    JsBridge getJsBridge();

    void setOnMapTouchListener(AMap.OnMapTouchListener listener);

    void setOnMarkerClickListener(AMap.OnMarkerClickListener listener);

    void setOnMarkerDragListener(AMap.OnMarkerDragListener listener);

    void setOnInfoWindowClickListener(AMap.OnInfoWindowClickListener listener);

    void setOnMapReadyListener(AMap.OnMapReadyListener listener);

    void setOnMapClickListener(AMap.OnMapClickListener listener);

    void setOnPolylineClickListener(AMap.OnPolylineClickListener listener);

    void setOnCameraChangeListener(AMap.OnCameraChangeListener listener);

    void setOnMapLongClickListener(AMap.OnMapLongClickListener listener);

    /**
     * MyLocationLayer keeps the source, and its LocationHolder receives each location the source
     * reports.
     */
    void setLocationSource(LocationSource locationSource);

    void setOnMyLocationChangeListener(AMap.OnMyLocationChangeListener listener);

    void destroyMap();

    void animateCamera(CameraUpdate update);

    void moveCamera(CameraUpdate update);

    void setLimitLatlngBounds(LatLngBounds bounds);

    Circle addCircle(CircleOptions options);

    Marker addMarker(MarkerOptions options);

    ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> optionsList, boolean moveToBounds);

    Polygon addPolygon(PolygonOptions options);

    Polyline addPolyline(PolylineOptions options);

    CameraPosition getCameraPosition();

    String getMapContentApprovalNumber();

    int getMapType();

    float getMaxZoom();

    float getMinZoom();

    Location getMyLocation();

    MyLocationStyle getMyLocationStyle();

    String getWebApprovalNumber();

    void postOnUiThread(Runnable runnable);

    /**
     * MyLocationOverlay passes here the id of the marker or circle it added, then clears that slot
     * in layerIds.
     */
    void removeOverlayById(String id);

    void createMap();

    /**
     * MapStyleHolder keeps the style as an int that starts at 1.
     */
    void setMapStyle(int style);

    /**
     * CameraController.State starts maxZoom at 20 and minZoom at 3.
     */
    void setMaxZoom(float zoom);

    void setMinZoom(float zoom);

    void setMyLocationEnabled(boolean enabled);

    void setMyLocationStyle(MyLocationStyle style);

    /**
     * InfoWindowManager keeps the adapter in use and starts with a built-in one that shows the
     * marker's title.
     */
    void setInfoWindowAdapter(AMap.InfoWindowAdapter adapter);

    Projection getProjection();

    void showMapBuilding(boolean show);

    void showMapLabel(boolean show);

    void showTraffic(boolean show);

    UiSettings getUiSettings();

    void updateMapData();

    void clearMap();

    void dispatchTouchEvent(MotionEvent event);

    /**
     * MapLayerController renders the clicked marker's info window to a PNG image and sends it to
     * the page.
     */
    MapLayerController getMapLayerController();
}
