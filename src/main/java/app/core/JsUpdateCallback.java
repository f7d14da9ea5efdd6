/*
 * Handles a finished script download by unpacking its ZIP payload into a path-to-bytes map,
 * clearing caches according to the clear reason, then writing each entry and the version into the
 * primary cache. The listener is told the outcome through notifyResult: false when the result, its
 * data or the unpacked map is missing or empty, true once every entry is written. The cache
 * manager is given at construction and read throughout, so it must be set before onCallback runs.
 */
package app.core;

import com.welsalia.common.IoUtils;
import com.amap.api.maps.AMapCallback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class JsUpdateCallback implements AMapCallback {
    public final int clearReason;
    public final CacheManager cacheManager;
    public final AMapCallback listener;

    public JsUpdateCallback(CacheManager cacheManager, int clearReason, AMapCallback listener) {
        this.cacheManager = cacheManager;
        this.clearReason = clearReason;
        this.listener = listener;
    }

    /**
     * Forwards the outcome to the optional listener; a null listener means the outcome is simply
     * dropped.
     */
    public final void notifyResult(boolean success) {
        AMapCallback aMapCallback = this.listener;
        if (aMapCallback != null) {
            aMapCallback.onCallback(success);
        }
    }

    @Override
    public final void onCallback(Object obj) {
        Map<String, byte[]> map;
        JsUpdateModels.JsUpdateResult jsUpdateResult = (JsUpdateModels.JsUpdateResult) obj;
        if (DebugConfig.enabled) {
            DebugLog.log("JAVA-JS\u6570\u636e\u4e0b\u8f7d\u5b8c\u6210");
        }
        CacheManager cacheManager = this.cacheManager;
        // Calling getClass() makes a missing cache manager throw a NullPointerException here,
        // before the download result is inspected.
        cacheManager.getClass();
        if (jsUpdateResult == null || jsUpdateResult.data == null) {
            notifyResult(false);
            return;
        } else {
            if (DebugConfig.enabled) {
                DebugLog.log("start unzip new js file ");
            }
            byte[] data = jsUpdateResult.data;
            map = new HashMap<>();
            // Empty data leaves the map empty, which leads to a false result below.
            if (data != null && data.length != 0) {
                InflaterInputStream inputStream = null;
                // Any failure while unpacking is swallowed, so entries read before it are kept and
                // still written below.
                try {
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
                    // 8075 == 0x1f8b, the GZIP magic number
                    if (((data[1] & 255) | (data[0] << 8)) == 8075) {
                        inputStream = new GZIPInputStream(byteArrayInputStream);
                    } else {
                        inputStream = new ZipInputStream(byteArrayInputStream);
                    }
                    if (inputStream instanceof ZipInputStream) {
                        ZipInputStream zipInputStream = (ZipInputStream) inputStream;
                        while (true) {
                            ZipEntry nextEntry = zipInputStream.getNextEntry();
                            if (nextEntry == null) {
                                break;
                            }
                            if (!nextEntry.isDirectory()) {
                                try {
                                    String name = nextEntry.getName();
                                    // an entry name that could escape its path discards the whole archive
                                    if (name.contains("..") || name.contains("\\") || name.contains("%")) {
                                        map = null;
                                        break;
                                    }
                                    // Reads only the current entry's bytes, since the ZIP stream
                                    // ends at each entry boundary.
                                    byte[] content = IoUtils.readBytes(zipInputStream);
                                    if (content != null) {
                                        map.put(name, content);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Closing the entry moves the stream to the next one for getNextEntry.
                            zipInputStream.closeEntry();
                        }
                    }
                } catch (Throwable ignored) {
                } finally {
                    IoUtils.closeQuietly(inputStream);
                }
            }
        }
        // A rejected archive (null map) or one without file entries ends here, before any cache is
        // cleared.
        if (map == null || map.size() == 0) {
            if (DebugConfig.enabled) {
                DebugLog.log("js file is null, when udpate js file!!");
            }
            notifyResult(false);
            return;
        }
        FileCache primaryCache = cacheManager.primaryCache;
        // Reason 0 clears only the primary cache, reason 1 clears both caches, and any other value
        // clears nothing.
        if (clearReason == 0) {
            if (primaryCache != null) {
                primaryCache.clear();
            }
        } else if (clearReason == 1) {
            if (primaryCache != null) {
                primaryCache.clear();
            }
            FileCache dataCache = cacheManager.cache;
            if (dataCache != null) {
                dataCache.clear();
            }
        }
        if (DebugConfig.enabled) {
            DebugLog.log("clear cache finish!! reason " + clearReason);
        }
        // Keys are stored with a leading slash and a "by_" prefix, so entry "js/a.js" becomes
        // "by_/js/a.js".
        for (String path : map.keySet()) {
            byte[] content = map.get(path);
            if (content != null) {
                if (!path.startsWith("/")) {
                    path = "/" + path;
                }
                if (DebugConfig.enabled) {
                    DebugLog.log("save new js file " + path + " len " + content.length);
                }
                primaryCache.putBytes("by_" + path, content);
            }
        }
        // The version and its MD5 are stored only when a version is present, after all files are
        // written.
        String version = jsUpdateResult.version;
        if (version != null) {
            String md5 = HashUtils.md5(version);
            primaryCache.putString("js-version", version);
            primaryCache.putString("js-version-md5", md5);
            if (DebugConfig.enabled) {
                DebugLog.log("save new js version " + version + " verMd5 " + md5);
            }
        }
        if (DebugConfig.enabled) {
            DebugLog.log("JAVA-JS\u6570\u636e\u89e3\u538b\u66f4\u65b0\u5b8c\u6210");
        }
        // Reaching here means every non-null entry was written to the primary cache.
        notifyResult(true);
    }
}
