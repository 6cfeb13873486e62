// Stand-in for the mPaaS framework's bundle registration (BaseMetaInfo): a bundle's MetaInfo
// subclass names its external services and micro applications; the host application loads it
// on start and registers them with the MicroApplicationContext.
package com.alipay.mobile.framework;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseMetaInfo {
    /** External services: interface class name to implementation class name. */
    protected final Map<String, String> services = new LinkedHashMap<String, String>();
    /** Micro applications: app id to ActivityApplication class name. */
    protected final Map<String, String> applications = new LinkedHashMap<String, String>();
}
