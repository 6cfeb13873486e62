// Stand-in for the push core's RPC settings (RPC): the push app id given to the SDK's init, and
// the manifest's meta-data.
package alipay.yunpushcore.rpc;

import android.content.Context;

import com.alipay.pushsdk.util.MetaDataReader;

public class RPC {
    private static volatile String sAppId;

    public static void setAppId(String appId) {
        sAppId = appId;
    }

    public static String appId(Context context) {
        return sAppId;
    }

    public static String getKeyFromManifest(Context context, String key) {
        return MetaDataReader.getString(context, key);
    }
}
