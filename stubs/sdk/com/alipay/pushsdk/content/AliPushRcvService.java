// Stand-in for the push SDK's receiving service (AliPushRcvService): an IntentService that turns
// the intents sent to the app's subclass into its callbacks. With no push server here, a test or
// the host delivers them:
//   <package>.push.action.MESSAGE_RECEIVED  extras push_msgkey, push_msgdata, push_clicked
//   <package>.push.action.REGISTRATION_ID   extra push_token (the SDK's own token), or
//                                           push_thirdpartytoken + push_thirdchannel (a vendor's)
package com.alipay.pushsdk.content;

import android.app.IntentService;
import android.content.Intent;

public abstract class AliPushRcvService extends IntentService {
    public static final String ACTION_MESSAGE_RECEIVED = ".push.action.MESSAGE_RECEIVED";
    public static final String ACTION_REGISTRATION_ID = ".push.action.REGISTRATION_ID";

    public AliPushRcvService() {
        super("AliPushRcvService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if (action.equals(getPackageName() + ACTION_MESSAGE_RECEIVED)) {
            handleActionReceived(intent.getStringExtra("push_msgkey"), intent.getStringExtra("push_msgdata"),
                    intent.getBooleanExtra("push_clicked", false));
        } else if (action.equals(getPackageName() + ACTION_REGISTRATION_ID)) {
            if (intent.hasExtra("push_thirdpartytoken")) {
                handleActionThirdId(intent.getStringExtra("push_thirdpartytoken"), intent.getIntExtra("push_thirdchannel", 0));
            } else {
                handleActionId(intent.getStringExtra("push_token"));
            }
        }
    }

    protected abstract void handleActionReceived(String key, String payload, boolean clicked);

    protected abstract void handleActionId(String token);

    protected abstract void handleActionThirdId(String token, int platform);
}
