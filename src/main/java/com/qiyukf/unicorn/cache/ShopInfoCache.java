/*
 * In-memory map of shops keyed by id; get returns null for an unknown id.
 */
package com.qiyukf.unicorn.cache;

import com.qiyukf.unicorn.data.ShopInfo;

import java.util.HashMap;
import java.util.Map;

/** Shops by id; messages without a shop put nothing. */
public final class ShopInfoCache {
    private final Map<String, ShopInfo> shops = new HashMap<>();

    public void put(ShopInfo shopInfo) {
        // A shop without an id is skipped, since the id is the key.
        if (shopInfo != null && shopInfo.getId() != null) {
            shops.put(shopInfo.getId(), shopInfo);
        }
    }

    public ShopInfo get(String id) {
        return shops.get(id);
    }
}
