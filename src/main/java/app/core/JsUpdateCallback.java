package app.core;

import com.welsalia.common.IoUtils;
import com.amap.api.maps.AMapCallback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Takes a downloaded JS update, unpacks it into name-to-bytes entries, clears caches according to
 * clearReason, stores each file and the version, then reports true or false to the listener.
 */
public final class JsUpdateCallback implements AMapCallback {
    public final int clearReason;
    public final CacheManager cacheManager;
    public final AMapCallback listener;

    public JsUpdateCallback(CacheManager cacheManager, int i, AMapCallback updateListener) {
        this.cacheManager = cacheManager;
        this.clearReason = i;
        this.listener = updateListener;
    }

    /**
     * The listener is optional. false is sent for every failure path, true only after all files
     * are stored.
     */
    public final void notifyResult(boolean z) {
        AMapCallback aMapCallback = this.listener;
        if (aMapCallback != null) {
            aMapCallback.onCallback(z);
        }
    }

    @Override
    public final void onCallback(Object obj) {
        Map map;
        JsUpdateModels.JsUpdateResult jsUpdateResult = (JsUpdateModels.JsUpdateResult) obj;
        if (DebugConfig.enabled) {
            DebugLog.log("JAVA-JS\u6570\u636e\u4e0b\u8f7d\u5b8c\u6210");
        }
        CacheManager cacheManager = this.cacheManager;
        cacheManager.getClass();
        // A missing result or payload reports false and leaves both caches untouched.
        if (jsUpdateResult == null || jsUpdateResult.data == null) {
            notifyResult(false);
            return;
        } else {
            if (DebugConfig.enabled) {
                DebugLog.log("start unzip new js file ");
            }
            byte[] bArr = jsUpdateResult.data;
            map = new HashMap();
            if (bArr != null && bArr.length != 0) {
                InflaterInputStream inputStream = null;
                try {
                    if (bArr.length == 0) {
                        inputStream = null;
                    } else {
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
                        // 8075 == 0x1f8b, the GZIP magic number
                        if (((bArr[1] & 255) | (bArr[0] << 8)) == 8075) {
                            inputStream = new GZIPInputStream(byteArrayInputStream);
                        } else {
                            // Anything that is not gzip is read as a zip archive. Only zip entries
                            // are collected below, so a gzip stream adds nothing to the map.
                            inputStream = new ZipInputStream(byteArrayInputStream);
                        }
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
                                    // A null read is skipped, not stored.
                                    byte[] b = IoUtils.readBytes(zipInputStream);
                                    if (b != null) {
                                        map.put(name, b);
                                    }
                                } catch (IOException e) {
                                    // An IOException on one entry drops only that entry, and the
                                    // loop moves on.
                                    e.printStackTrace();
                                }
                            }
                            zipInputStream.closeEntry();
                        }
                    }
                } catch (Throwable ignored) {
                    // Any other failure stops reading but keeps the entries already collected, and
                    // they are still saved.
                } finally {
                    // Runs on every path. inputStream may still be null here.
                    IoUtils.closeQuietly(inputStream);
                }
            }
        }
        // An unsafe entry name (map set to null) or an empty archive reports false before any
        // cache is cleared, so the old files stay.
        if (map == null || map.size() == 0) {
            if (DebugConfig.enabled) {
                DebugLog.log("js file is null, when udpate js file!!");
            }
            notifyResult(false);
            return;
        }
        FileCache cache = cacheManager.primaryCache;
        int i = this.clearReason;
        // 0 clears the primary cache, 1 clears both, and any other value clears nothing, so new
        // files are added over the old ones.
        if (i == 0) {
            if (cache != null) {
                cache.clear();
            }
        } else if (i == 1) {
            if (cache != null) {
                cache.clear();
            }
            FileCache cache2 = cacheManager.cache;
            if (cache2 != null) {
                cache2.clear();
            }
        }
        if (DebugConfig.enabled) {
            DebugLog.log("clear cache finish!! reason " + i);
        }
        for (String str : (Set<String>) map.keySet()) {
            byte[] bArr2 = (byte[]) map.get(str);
            if (bArr2 != null) {
                // Keys always start with "/". "main.js" is stored as "by_/main.js".
                if (!str.startsWith("/")) {
                    str = "/" + str;
                }
                if (DebugConfig.enabled) {
                    DebugLog.log("save new js file " + str + " len " + bArr2.length);
                }
                cache.putBytes("by_" + str, bArr2);
            }
        }
        String str2 = jsUpdateResult.version;
        // With no version, this step leaves the stored version keys unchanged.
        if (str2 != null) {
            String md5 = HashUtils.md5(str2);
            cache.putString("js-version", str2);
            cache.putString("js-version-md5", md5);
            if (DebugConfig.enabled) {
                DebugLog.log("save new js version " + str2 + " verMd5 " + md5);
            }
        }
        if (DebugConfig.enabled) {
            DebugLog.log("JAVA-JS\u6570\u636e\u89e3\u538b\u66f4\u65b0\u5b8c\u6210");
        }
        notifyResult(true);
    }
}
