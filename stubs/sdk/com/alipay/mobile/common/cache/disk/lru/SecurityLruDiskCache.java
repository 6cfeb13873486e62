// Stand-in for the mPaaS SDK's disk cache (SecurityLruDiskCache): one file per key in the
// application's cache folder, holding the owner, the expiry and the data; an expired entry reads
// as absent.
package com.alipay.mobile.common.cache.disk.lru;

import com.alipay.mobile.common.cache.disk.CacheException;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SecurityLruDiskCache {
    private static SecurityLruDiskCache sInstance;

    private final File mDir;

    private SecurityLruDiskCache(File dir) {
        mDir = dir;
    }

    public static synchronized SecurityLruDiskCache getInstance() {
        if (sInstance == null) {
            sInstance = new SecurityLruDiskCache(new File(LauncherApplicationAgent.getInstance().getApplicationContext().getCacheDir(), "lru_disk_cache"));
        }
        return sInstance;
    }

    public void open() {
        mDir.mkdirs();
    }

    public void close() {
    }

    private File file(String key) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return new File(mDir, sb.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** period: how long the entry stays valid, in seconds from createTime. */
    public synchronized void put(String owner, String group, String key, byte[] data, long createTime, long period, String contentType) {
        mDir.mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)))) {
            out.writeUTF(owner == null ? "" : owner);
            out.writeLong(createTime + period * 1000);
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            file(key).delete();
        }
    }

    /** The data stored under the key for that owner, or null when absent or expired. */
    public synchronized byte[] get(String owner, String key) throws CacheException {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            String storedOwner = in.readUTF();
            long expiry = in.readLong();
            if (!storedOwner.equals(owner == null ? "" : owner) || expiry < System.currentTimeMillis()) {
                return null;
            }
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            return data;
        } catch (IOException e) {
            throw new CacheException("can't read " + key, e);
        }
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }
}
