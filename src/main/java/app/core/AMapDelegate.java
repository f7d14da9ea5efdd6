/*
 * Bridges the Android map API onto a web view whose page draws the map in JavaScript. The
 * constructor builds one shared set of collaborators around a JS bridge: the web view client and
 * its caches, overlay manager, camera controller, layer and info window managers, location layer,
 * style holder and gesture dispatcher. It also starts a named auth thread. App calls either update
 * Java-side state (zoom limits, style, location, adapters) and push a named command through the
 * bridge, or store listeners in the listener manager keyed by the listener interface's class hash
 * code. Once destroyMap sets the destroyed flag, location, info window and queued create requests
 * do nothing.
 */
package app.core;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.col.jmsl.AuthThread;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapCallback;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.IAMapWebView;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapsInitializer;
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
import com.autonavi.amap.mapcore.AMapJSCallBack;
import com.autonavi.amap.mapcore.AmapDelegateListenerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AMapDelegate implements IAMapDelegate {

    public final Context context;
    public final IAMapWebView webView;
    /**
     * Bound to the main looper whatever thread builds the delegate, so both postOnUiThread and
     * createMap requests made off the main thread land on the UI thread.
     */
    public final MapMessageHandler handler;
    /**
     * Holds listeners keyed by the listener interface's Class hashCode; the page callback and
     * dispatchTouchEvent read them back with the same key.
     */
    public final AmapDelegateListenerManager listenerManager = new AmapDelegateListenerManager();
    public final OverlayManager overlayManager;
    public final CameraController cameraController;
    public AuthThread authThread;
    public final MapLayerController layerController;
    public final InfoWindowManager infoWindowManager;
    public final JsBridge jsBridge;
    public final WebCacheClient webClient;
    public MyLocationLayer myLocation;
    public MapStyleHolder styleHolder;
    public UiSettings uiSettings;
    public Projection projection;
    public GestureDispatcher gestureDispatcher;

    /**
     * Set only after start() returns without throwing, so a failed start leaves it false.
     */
    public boolean authStarted = false;
    /**
     * Set once by destroyMap and never reset; the handler and several setters check it before
     * doing any work.
     */
    public boolean destroyed = false;

    /**
     * Message what 1 is a deferred createMap request; any message arriving after destroy is
     * dropped before the super call.
     */
    static final class MapMessageHandler extends Handler {
        private final AMapDelegate delegate;

        MapMessageHandler(Looper looper, AMapDelegate delegate) {
            super(looper);
            this.delegate = delegate;
        }

        @Override
        public final void handleMessage(Message message) {
            if (delegate.destroyed) {
                return;
            }
            if (message.what == 1) {
                delegate.createMap();
            }
            super.handleMessage(message);
        }
    }

    public AMapDelegate(Context context, IAMapWebView mapWebView) {
        handler = new MapMessageHandler(Looper.getMainLooper(), this);
        ErrorReporter.logger = new LogUtil();
        if (DebugConfig.enabled) DebugLog.log("JAVA对象初始化:");
        // Only the application context is kept, so the caller's context is not held by the
        // delegate.
        this.context = context.getApplicationContext();
        this.webView = mapWebView;
        // Screen density is stored in a static field, so the last delegate built sets it for all
        // users of ScreenMetrics.
        ScreenMetrics.density = this.context.getResources().getDisplayMetrics().density;
        this.webClient = new WebCacheClient(this.context);
        // A thrown start is printed and reported but does not stop construction; the map is still
        // built without a running auth thread.
        if (this.authThread == null) {
            this.authThread = new AuthThread(this.context, this);
            if (!this.authStarted) {
                try {
                    this.authThread.setName("AuthThread");
                    this.authThread.start();
                    this.authStarted = true;
                } catch (Throwable err) {
                    err.printStackTrace();
                    ErrorLogger.report(err);
                }
            }
        }
        this.jsBridge = new JsBridge(this.webView, MapsInitializer.isContainsJsMapAssets());
        // Construction order matters: the overlay manager needs the bridge and the web client's
        // asset cache, and the camera controller and page callback need the overlay manager.
        this.overlayManager = new OverlayManager(this, this.jsBridge, this.webClient.assetCache);
        this.cameraController = new CameraController(this, this.overlayManager);
        // Receives calls from the page script and routes them into the same listener manager,
        // overlay manager, camera controller and bridge the Java side uses.
        AMapJSCallBack jsCallBack = new AMapJSCallBack(
                this.context,
                this.listenerManager,
                this.overlayManager,
                this.cameraController,
                this.jsBridge
        );
        // With a null web view no script interface or client is attached, so the page can never
        // call back.
        if (this.webView != null) {
            // The page script reaches jsCallBack under the name "amapjs". Changing the name breaks
            // every callback from the page.
            this.webView.addAMapJavascriptInterface(jsCallBack, "amapjs");
            this.webView.setWebViewClient(this.webClient);
        }
        this.layerController = new MapLayerController(this.context, this, this.overlayManager);
        this.infoWindowManager = new InfoWindowManager(this.context);
        // The two-way link is made under the info window manager's lock, the same lock
        // setInfoWindowAdapter takes when it reads owner.
        synchronized (this.infoWindowManager) {
            this.infoWindowManager.owner = this.layerController;
            this.layerController.infoWindowManager = this.infoWindowManager;
        }
        this.overlayManager.infoWindowManager = this.infoWindowManager;
        // These last helpers take this delegate and the managers built above, so they must come
        // after them.
        this.uiSettings = new UiSettings(new StringFormatter(this));
        this.projection = new Projection(new ProjectionHost(this, this.jsBridge));
        this.myLocation = new MyLocationLayer(this, this.listenerManager);
        this.styleHolder = new MapStyleHolder(this, this.jsBridge);
        this.gestureDispatcher = new GestureDispatcher(this, this.context, this.listenerManager, this.overlayManager);
        if (DebugConfig.enabled) DebugLog.log("JAVA对象初始化完成:");
    }

    @Override
    public final View getMapView() {
        // Returns null when the supplied web view implementation is not itself an Android View.
        if (this.webView instanceof View) {
            return (View) this.webView;
        }
        return null;
    }

    /**
     * Compares the offered script version with the bundled and cached versions and, only if both
     * comparisons are positive, starts a background download; the callback refreshes the bridge
     * only when it receives TRUE. Example: version 2.0 against bundled 1.5 and cached 1.8
     * downloads; against cached 2.0 the cache comparison is 0, so the callback gets FALSE at once.
     */
    @Override
    public final void updateJsVersion(String version, String url, int clearReason) {
        WebCacheClient webClient = this.webClient;
        if (webClient != null) {
            AMapCallback callback = new AMapCallback() {
                @Override
                public final void onCallback(Object obj) {
                    if (((Boolean) obj).booleanValue()) {
                        jsBridge.refresh();
                    }
                }
            };
            CacheManager diskCache = webClient.diskCache;
            // A null version skips the comparison and ends in the FALSE callback below.
            if (version != null) {
                // Both stored versions are reloaded before comparing, so the check uses current
                // disk state.
                diskCache.loadFileCacheVersion();
                diskCache.loadAssetsJsVersion();
                int assetsCompare = ErrorLogger.compareVersion(version, diskCache.assetsJsVersion);
                int cacheCompare = ErrorLogger.compareVersion(version, diskCache.fileCacheVersion);
                // Only download when the new version is newer than both the bundled and the cached script
                boolean needUpdate = assetsCompare > 0 && cacheCompare > 0;
                boolean debug = DebugConfig.enabled;
                if (debug) {
                    DebugLog.log("updateJsVersion  version " + version + " assetsJsVersion " + diskCache.assetsJsVersion
                            + " fileCacheVersion " + diskCache.fileCacheVersion);
                    DebugLog.log("updateJsVersion needUpdate " + needUpdate);
                }
                if (needUpdate) {
                    // Only the previous task's listener is cleared, so its result no longer
                    // reaches a callback; the task itself is not cancelled by this code.
                    JsDownloadTask previousTask = diskCache.downloadTask;
                    if (previousTask != null && previousTask.listener != null) {
                        previousTask.listener = null;
                    }
                    if (debug) {
                        DebugLog.log("start download new js version " + url);
                        DebugLog.log("clean js cache reason " + clearReason);
                    }
                    JsUpdateCallback downloadCallback = new JsUpdateCallback(diskCache, clearReason, callback);
                    JsDownloadTask task = diskCache.downloadTask = new JsDownloadTask(diskCache.context, downloadCallback, url, version);
                    TaskExecutor.getInstance().submit(task);
                    // Returning here leaves the callback result to JsUpdateCallback when the
                    // download finishes.
                    return;
                }
            }
            // Reached for a null version or a version that is not newer; no refresh happens. A
            // null web client skips everything, callback included.
            callback.onCallback(Boolean.FALSE);
        }
    }

    @Override
    public final JsBridge getJsBridge() {
        return this.jsBridge;
    }

    /**
     * Each listener setter stores the listener under its interface's Class hashCode, the key the
     * touch dispatch and page callback look up.
     */
    @Override
    public final void setOnMapTouchListener(AMap.OnMapTouchListener iAMapTouchListener) {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnMapTouchListener.class.hashCode(), iAMapTouchListener);
        }
    }

    @Override
    public final void setOnMarkerClickListener(AMap.OnMarkerClickListener iAMapMarkerClick) {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnMarkerClickListener.class.hashCode(), iAMapMarkerClick);
        }
    }

    @Override
    public final void setOnMarkerDragListener(AMap.OnMarkerDragListener iAMapMarkerDrag) {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnMarkerDragListener.class.hashCode(), iAMapMarkerDrag);
        }
    }

    @Override
    public final void setOnInfoWindowClickListener(AMap.OnInfoWindowClickListener iAMapInfoWindowClick) {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnInfoWindowClickListener.class.hashCode(), iAMapInfoWindowClick);
        }
    }

    @Override
    public final void setOnMapReadyListener(AMap.OnMapReadyListener aMapReady) {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnMapReadyListener.class.hashCode(), aMapReady);
        }
    }

    @Override
    public final void setOnMapClickListener(AMap.OnMapClickListener iAMapMapClick) {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnMapClickListener.class.hashCode(), iAMapMapClick);
        }
    }

    @Override
    public final void setOnPolylineClickListener(AMap.OnPolylineClickListener iAMapPolylineClick) {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnPolylineClickListener.class.hashCode(), iAMapPolylineClick);
        }
    }

    @Override
    public final void setOnCameraChangeListener(AMap.OnCameraChangeListener iAMapCameraChange) {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnCameraChangeListener.class.hashCode(), iAMapCameraChange);
        }
    }

    @Override
    public final void setOnMapLongClickListener(AMap.OnMapLongClickListener onMapLongClickListener) {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnMapLongClickListener.class.hashCode(), onMapLongClickListener);
        }
    }

    @Override
    public final void setLocationSource(LocationSource locationSource) {
        // After destroy the location source can no longer be swapped.
        if (destroyed) return;
        MyLocationLayer myLocation = this.myLocation;
        try {
            LocationSource current = myLocation.source;
            // The old source is deactivated before being replaced; the new source is not activated
            // here, only by setMyLocationEnabled(true).
            if (current != null) {
                current.deactivate();
            }
            myLocation.source = locationSource;
        } catch (Throwable err) {
            ErrorReporter.logError("MyLocationLayer", "setLocationSource", err);
            err.printStackTrace();
            ErrorLogger.report(err);
        }
    }

    @Override
    public final void setOnMyLocationChangeListener(AMap.OnMyLocationChangeListener onMyLocationChangeListener) {
        if (this.listenerManager != null) {
            this.listenerManager.setListener(AMap.OnMyLocationChangeListener.class.hashCode(), onMyLocationChangeListener);
        }
    }

    @Override
    public final void destroyMap() {
        // Flagged first, so any createMap message still queued on this delegate's handler is
        // dropped.
        this.destroyed = true;
        this.overlayManager.setLayerFilter(null);
        JsBridge jsBridge = this.jsBridge;
        Handler handler = jsBridge.handler;
        if (handler != null) {
            // Drops every message still pending on the bridge's handler before the page is told to
            // destroy the map.
            handler.removeCallbacksAndMessages(null);
        }
        jsBridge.callJs("destroyMap");
    }

    @Override
    public final void animateCamera(CameraUpdate update) {
        if (this.jsBridge != null) {
            // Differs from moveCamera only in the flag passed to sendCameraUpdate: false here,
            // true there; both pass the cached zoom.
            this.jsBridge.sendCameraUpdate(update, false, this.cameraController.state.zoom);
        }
    }

    @Override
    public final void moveCamera(CameraUpdate cameraUpdate) {
        if (this.jsBridge != null) {
            this.jsBridge.sendCameraUpdate(cameraUpdate, true, this.cameraController.state.zoom);
        }
    }

    @Override
    public final void setLimitLatlngBounds(LatLngBounds latLngBounds) {
        // A null bounds is ignored, so this method cannot lift an existing limit.
        if (latLngBounds != null) {
            this.jsBridge.callJs("setLimitBounds", latLngBounds.northeast, latLngBounds.southwest);
        }
    }

    /**
     * Each overlay adder registers the cloned options and an id made by newOverlayId with a type
     * prefix; unlike addMarker, null options here are not checked.
     */
    @Override
    public final Circle addCircle(CircleOptions circleOptions) {
        CircleOptions clone = circleOptions.clone();
        OverlayManager overlayManager = this.overlayManager;
        String id = overlayManager.newOverlayId("CIRCLE");
        Circle circle = new Circle(overlayManager, clone, id);
        overlayManager.registerOverlay(id, circle, clone);
        return circle;
    }

    @Override
    public final Marker addMarker(MarkerOptions markerOptions) {
        if (markerOptions == null) {
            return null;
        }
        MarkerOptions clone = markerOptions.clone();
        OverlayManager overlayManager = this.overlayManager;
        overlayManager.prepareMarker(markerOptions);
        String id = overlayManager.newOverlayId("MARKER");
        Marker marker = new Marker(overlayManager, clone, id);
        overlayManager.registerOverlay(id, marker, clone);
        return marker;
    }

    @Override
    public final ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> optionsList, boolean moveToBounds) {
        try {
            ArrayList<Marker> markers = new ArrayList<>();
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (int i = 0; i < optionsList.size(); i++) {
                MarkerOptions markerOptions = optionsList.get(i);
                if (markerOptions != null) {
                    Marker marker = addMarker(markerOptions);
                    markers.add(marker);
                    if (markerOptions.getPosition() != null) {
                        builder.include(markerOptions.getPosition());
                    }
                }
            }
            // The camera is animated to the collected bounds with 50 padding only when asked and
            // at least one marker was added.
            if (moveToBounds && markers.size() > 0) {
                animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
            }
            return markers;
        } catch (Throwable err) {
            ErrorLogger.report(err);
            return null;
        }
    }

    @Override
    public final Polygon addPolygon(PolygonOptions polygonOptions) {
        PolygonOptions clone = polygonOptions.clone();
        OverlayManager overlayManager = this.overlayManager;
        String id = overlayManager.newOverlayId("POLYGON");
        Polygon polygon = new Polygon(overlayManager, clone, id);
        overlayManager.registerOverlay(id, polygon, clone);
        return polygon;
    }

    @Override
    public final Polyline addPolyline(PolylineOptions polylineOptions) {
        PolylineOptions clone = polylineOptions.clone();
        OverlayManager overlayManager = this.overlayManager;
        String id = overlayManager.newOverlayId("POLYLINE");
        Polyline polyline = new Polyline(overlayManager, clone, id);
        overlayManager.registerOverlay(id, polyline, clone);
        return polyline;
    }

    @Override
    public final CameraPosition getCameraPosition() {
        // Built from the Java-side cached camera state, not queried from the page.
        CameraController cameraController = this.cameraController;
        return CameraPosition.builder()
                .target(cameraController.state.target)
                .zoom(cameraController.state.zoom)
                .bearing(cameraController.state.bearing)
                .tilt(cameraController.state.tilt)
                .build();
    }

    @Override
    public final String getMapContentApprovalNumber() {
        // Returns null when no style holder exists, before any reporting.
        if (this.styleHolder == null) {
            return null;
        }
        // Report the approval number lookup once per process
        if (!AnalyticsReporter.mapReviewReported) {
            // The static flag is set only after a report succeeds, so a failed report is tried
            // again on the next call.
            try {
                HashMap map = new HashMap<>();
                map.put("amap_3dmap_bzmapreview", 1);
                AnalyticsReporter.report(this.context, "O031", AnalyticsReporter.buildPayload(map));
                AnalyticsReporter.mapReviewReported = true;
            } catch (Throwable ignored) {
            }
        }
        String approvalNumber = (String) PreferenceStore.getValue(this.context, "approval_number", "mc", "");
        // An empty or missing stored value falls back to the built-in string.
        return !TextUtils.isEmpty(approvalNumber) ? approvalNumber : "GS(2019)6379号";
    }

    @Override
    public final int getMapType() {
        if (this.styleHolder != null) {
            return this.styleHolder.style;
        }
        // 1 is returned when no style holder exists.
        return 1;
    }

    @Override
    public final float getMaxZoom() {
        return this.cameraController.state.maxZoom;
    }

    @Override
    public final float getMinZoom() {
        return this.cameraController.state.minZoom;
    }

    @Override
    public final Location getMyLocation() {
        // Returns null whenever no location source is set, even if the holder still has a
        // location.
        if (myLocation == null ||
                myLocation.source == null) {
            return null;
        }
        return myLocation.locationHolder.location;
    }

    @Override
    public final MyLocationStyle getMyLocationStyle() {
        MyLocationStyle style = null;
        if (this.myLocation == null) {
            return null;
        }
        // Null until an overlay is created by enabling location with a source or by
        // setMyLocationStyle.
        if (this.myLocation.overlay != null) {
            style = this.myLocation.overlay.style;
        }
        return style;
    }

    @Override
    public final String getWebApprovalNumber() {
        // Report the approval number lookup once per process
        if (!AnalyticsReporter.satelliteReviewReported) {
            try {
                HashMap map = new HashMap<>();
                map.put("amap_3dmap_wxmapreview", 1);
                AnalyticsReporter.report(this.context, "O032", AnalyticsReporter.buildPayload(map));
                AnalyticsReporter.satelliteReviewReported = true;
            } catch (Throwable ignored) {
            }
        }
        String approval = (String) PreferenceStore.getValue(this.context, "approval_number", "si", "");
        return !TextUtils.isEmpty(approval) ? approval : "GS(2020)617号";
    }

    @Override
    public final void postOnUiThread(final Runnable runnable) {
        // Runs synchronously when already on the main thread, so the runnable may finish before
        // this method returns; otherwise it is posted. A null runnable is ignored.
        if (runnable == null) {
            return;
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    @Override
    public final void removeOverlayById(final String id) {
        overlayManager.removeOverlay(id);
    }

    @Override
    public final void createMap() {
        // On the main thread the page is created at once if the bridge is ready, otherwise the
        // request is kept in the bridge's pending flag. Off the main thread it posts message 1 at
        // most once (hasMessages prevents duplicates), and the handler calls back here on the main
        // thread.
        if (jsBridge != null) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                JsBridge bridge = jsBridge;
                if (bridge.ready) {
                    bridge.callJs("createMap");
                    bridge.pending = false;
                } else {
                    // The page is not loaded yet; remember the request
                    bridge.pending = true;
                }
                return;
            }
            if (!handler.hasMessages(1)) handler.sendEmptyMessage(1);
        }
    }

    @Override
    public final void setMapStyle(int style) {
        if (styleHolder != null) {
            // Setting the style already in use sends nothing to the page.
            if (styleHolder.style != style) {
                MapStyleHolder holder = styleHolder;
                holder.style = style;
                holder.jsBridge.callJs("setMapStyle", style, "");
            }
        }
    }

    @Override
    public final void setMaxZoom(float zoom) {
        CameraController cameraController = this.cameraController;
        // Clamped to 3..20 and then raised to the current minimum. Example: with minimum 10, 25
        // becomes 20 and 5 becomes 10. Both limits are always sent together.
        if (zoom > 20.0F) {
            zoom = 20.0F;
        }
        if (zoom < 3.0F) {
            zoom = 3.0F;
        }
        // The maximum zoom never drops below the minimum zoom
        float minZoom = cameraController.state.minZoom;
        cameraController.state.maxZoom = zoom < minZoom ? minZoom : zoom;
        jsBridge.callJs("setZooms", cameraController.state.minZoom, cameraController.state.maxZoom);
    }

    @Override
    public final void setMinZoom(float zoom) {
        CameraController cameraController = this.cameraController;
        // Clamped to 3..20 and then capped at the current maximum. Example: with maximum 15, 1
        // becomes 3 and 18 becomes 15.
        if (zoom < 3.0F) {
            zoom = 3.0F;
        }
        if (zoom > 20.0F) {
            zoom = 20.0F;
        }
        // The minimum zoom never exceeds the maximum zoom
        float maxZoom = cameraController.state.maxZoom;
        cameraController.state.minZoom = zoom > maxZoom ? maxZoom : zoom;
        jsBridge.callJs("setZooms", cameraController.state.minZoom, cameraController.state.maxZoom);
    }

    @Override
    public final void setMyLocationEnabled(boolean enabled) {
        // Without a source only the enabled flag is stored. Enabling activates the source with the
        // location holder and creates the overlay if absent; disabling removes the overlay before
        // deactivating the source. An exception before the flag is stored leaves it unchanged.
        if (destroyed) return;
        MyLocationLayer myLocation = this.myLocation;
        try {
            LocationSource source = myLocation.source;
            if (source != null) {
                if (enabled) {
                    source.activate(myLocation.locationHolder);
                    if (myLocation.overlay == null) {
                        myLocation.overlay = new MyLocationOverlay(context, myLocation.delegate);
                    }
                } else {
                    MyLocationOverlay overlay = myLocation.overlay;
                    if (overlay != null) {
                        overlay.remove();
                        myLocation.overlay = null;
                    }
                    myLocation.source.deactivate();
                }
            }
            myLocation.enabled = enabled;
        } catch (Throwable err) {
            ErrorReporter.logError("MyLocationLayer", "setMyLocationEnabled", err);
            err.printStackTrace();
            ErrorLogger.report(err);
        }
    }

    @Override
    public final void setMyLocationStyle(MyLocationStyle myLocationStyle) {
        if (destroyed) return;
        MyLocationLayer myLocation = this.myLocation;
        try {
            // The overlay is created even when location display is disabled, so a style can be set
            // before enabling.
            if (myLocation.overlay == null) {
                myLocation.overlay = new MyLocationOverlay(context, myLocation.delegate);
            }
            MyLocationOverlay overlay = myLocation.overlay;
            if (overlay != null) {
                overlay.setStyle(myLocationStyle);
            }
        } catch (Throwable err) {
            ErrorLogger.report(err);
        }
    }

    @Override
    public final void setInfoWindowAdapter(AMap.InfoWindowAdapter infoWindowAdapter) {
        if (destroyed) return;
        InfoWindowManager infoWindowManager = this.infoWindowManager;
        if (infoWindowManager != null) {
            synchronized (infoWindowManager) {
                infoWindowManager.adapter = infoWindowAdapter;
                // A null adapter falls back to the built-in default, and usingDefaultAdapter
                // records which one is in use.
                if (infoWindowAdapter == null) {
                    // Fall back to the built-in adapter
                    infoWindowManager.adapter = infoWindowManager.defaultAdapter;
                    infoWindowManager.usingDefaultAdapter = true;
                } else {
                    infoWindowManager.usingDefaultAdapter = false;
                }
                // A refresh is posted to the UI thread and the remembered last info window
                // cleared, so the next info window is drawn with the new adapter.
                if (infoWindowManager.owner != null) {
                    MapLayerController controller = infoWindowManager.owner;
                    controller.mapDelegate.postOnUiThread(controller.refreshInfoWindowTask);
                    controller.lastInfoWindow = null;
                }
            }
        }
    }

    @Override
    public final Projection getProjection() {
        return this.projection;
    }

    @Override
    public final void showMapBuilding(boolean show) {
        jsBridge.callJs("showMapBuilding", show);
    }

    @Override
    public final void showMapLabel(boolean show) {
        jsBridge.callJs("showMapLabel", show);
    }

    @Override
    public final void showTraffic(boolean show) {
        jsBridge.callJs("showTraffic", show);
    }

    @Override
    public final UiSettings getUiSettings() {
        return this.uiSettings;
    }

    @Override
    public final void updateMapData() {
        String[] filter = null;
        // Filters by the location layer's ids; when both of the first two ids are null the filter
        // is null, the same as clearMap.
        if (myLocation != null) {
            filter = myLocation.layerIds;
            if (filter[0] == null && filter[1] == null) {
                filter = null;
            }
        }
        this.overlayManager.setLayerFilter(filter);
    }

    @Override
    public final void clearMap() {
        // Only resets the layer filter; registered overlays are not removed here.
        this.overlayManager.setLayerFilter(null);
    }

    @Override
    public final void dispatchTouchEvent(MotionEvent motionEvent) {
        GestureDispatcher dispatcher = this.gestureDispatcher;
        // The mask strips the pointer index bits. Example: a second finger's down event 0x0105
        // masks to 5, ACTION_POINTER_DOWN, which leaves shouldDetect as it is.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                dispatcher.shouldDetect = true;
            }
        } else {
            // Each new gesture resets the detector's touch state and turns detection back on; an
            // up event also turns it back on.
            dispatcher.detector.touchState = 0;
            dispatcher.shouldDetect = true;
        }
        if (dispatcher.shouldDetect) {
            try {
                // Detector errors are swallowed so the touch listeners below still receive the
                // event.
                dispatcher.detector.onTouchEvent(motionEvent);
            } catch (Throwable err) {
                err.printStackTrace();
            }
        }
        try {
            List listenerList = dispatcher.listenerManager.getListenerList(AMap.OnMapTouchListener.class.hashCode());
            if (listenerList != null && listenerList.size() > 0) {
                // The listener list is iterated while holding its own lock, and every touch
                // listener gets every event whether or not the detector ran.
                synchronized (listenerList) {
                    for (AMap.OnMapTouchListener listener : (List<AMap.OnMapTouchListener>) listenerList) {
                        listener.onTouch(motionEvent);
                    }
                }
            }
        } catch (Throwable err) {
            try {
                ErrorReporter.logError("AMapGesture", "onTouchHandler", err);
                err.printStackTrace();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public final MapLayerController getMapLayerController() {
        return this.layerController;
    }
}
