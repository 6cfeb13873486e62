/*
 * Runs the chat for the default session id. On view creation it builds the message list, registers
 * for incoming messages and session status, and marks the session open. It then hands the consult
 * source and product to SessionManager, asks for a staff member and shows the current status at
 * once. Status changes drive a status bar: queue position, requesting, no staff, or hidden once
 * served, which also sends the product card. Any send is refused while a staff request is pending,
 * and onDestroyView undoes each registration.
 */
package com.qiyukf.unicorn.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qiyukf.nim.uikit.common.fragment.TFragment;
import com.qiyukf.nim.uikit.event.EventCenter;
import com.qiyukf.nim.uikit.event.ResultEvent;
import com.qiyukf.nim.uikit.session.module.ModuleProxy;
import com.qiyukf.nim.uikit.session.module.SessionContext;
import com.qiyukf.nim.uikit.session.module.message.MessageListModule;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.util.sys.KeyboardUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SessionCenter;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.msg.SessionStatusEnum;
import com.qiyukf.unicorn.protocol.attach.outgoing.ProductAttachment;
import com.qiyukf.unicorn.session2.SessionManager;
import com.qiyukf.unicorn.util.ToastUtil;

import java.util.List;

/**
 * The chat with the service desk: asks for a staff member on open, shows the session's state,
 * lists the messages (MessageListModule) and sends what is typed.
 */
public class ServiceMessageFragment extends TFragment implements ModuleProxy, SessionCenter.StatusListener {
    /**
     * Set directly by newInstance but lost when the system recreates the fragment; onViewCreated
     * then reads it back from the arguments.
     */
    private ConsultSource source;
    private String sessionId;
    private MessageListModule messageListModule;
    private TextView statusView;
    private EditText editText;
    /**
     * Becomes true after the first successful product send and is never reset, so a product
     * without always-send goes out once per fragment instance.
     */
    private boolean productSent;

    /**
     * Adds every list of received messages the observer is given to the message list.
     */
    private final Observer<List<IMMessage>> receiveObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            messageListModule.addMessages(messages);
        }
    };

    public static ServiceMessageFragment newInstance(ConsultSource source) {
        ServiceMessageFragment fragment = new ServiceMessageFragment();
        fragment.source = source;
        Bundle args = new Bundle();
        args.putSerializable("source", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ysf_message_fragment, container, false);
        statusView = (TextView) view.findViewById(R.id.ysf_service_status);
        editText = (EditText) view.findViewById(R.id.ysf_message_edit_text);
        view.findViewById(R.id.ysf_send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                // The box is cleared only when sendMessage returns true, so text typed while a
                // staff request is pending stays for another try. Whitespace-only input is ignored
                // after trim.
                if (!TextUtils.isEmpty(text) && sendMessage(MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.Ysf, text), false)) {
                    editText.setText("");
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // sessionId must be set before the SessionContext below, which is built with it.
        sessionId = UnicornManager.getDefaultSessionId();
        if (source == null && getArguments() != null) {
            source = (ConsultSource) getArguments().getSerializable("source");
        }
        messageListModule = new MessageListModule(new SessionContext(this, sessionId, SessionTypeEnum.Ysf, this), view);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, true);
        UnicornManager.getSessionCenter().setStatusListener(this);
        UnicornManager.getInstance().setOpenSession(sessionId);

        SessionManager sessionManager = UnicornManager.getSessionManager();
        sessionManager.setConsultSource(source);
        if (source != null && source.productDetail != null) {
            sessionManager.setProductDetail(sessionId, source.productDetail);
        }
        // The consult source and product detail are stored above before this request is made.
        sessionManager.requestSession(sessionId, false, null);
        // Called by hand so the status bar reflects the state known now, without waiting for the
        // first listener call.
        onStatusChanged(sessionId, sessionManager.getSessionStatus(sessionId));
    }

    @Override
    public void onStatusChanged(String sessionId, SessionStatusEnum status) {
        // The listener can report other sessions; only this fragment's session id updates the
        // view.
        if (!TextUtils.equals(sessionId, this.sessionId)) {
            return;
        }
        SessionManager sessionManager = UnicornManager.getSessionManager();
        if (status == SessionStatusEnum.IN_QUEUE) {
            statusView.setVisibility(View.VISIBLE);
            // The queue position from SessionManager fills the in-queue string's format argument.
            statusView.setText(getString(R.string.ysf_service_in_queue, sessionManager.getQueuePosition(sessionId)));
        } else if (status == SessionStatusEnum.NONE) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(sessionManager.isRequesting(sessionId) ? R.string.ysf_requesting_staff : R.string.ysf_no_staff);
        } else {
            statusView.setVisibility(View.GONE);
            // Every status other than IN_QUEUE and NONE counts as served, and each such change
            // tries the product send again.
            sendProduct(sessionManager.getProductDetail(sessionId));
        }
    }

    /** The product the customer came from goes to the staff member once a session opens. */
    private void sendProduct(ProductDetail detail) {
        // With isAlwaysSend the product is sent on each served status change; otherwise only until
        // one send succeeds. A refused send leaves productSent false, so the next status change
        // retries.
        if (detail != null && (detail.isAlwaysSend() || !productSent)) {
            if (sendMessage(MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.Ysf, ProductAttachment.from(detail)), false)) {
                productSent = true;
            }
        }
    }

    @Override
    public boolean sendMessage(IMMessage message, boolean resend) {
        // Refused while SessionManager reports a request in progress for this session. The toast
        // explains, and false tells callers nothing was sent.
        if (!isAllowSendMessage()) {
            ToastUtil.show(R.string.ysf_send_message_disallow_as_requesting);
            return false;
        }
        NIMClient.getService(MsgService.class).sendMessage(message, resend);
        // A resent message is already in the list, so only new messages are added.
        if (!resend) {
            messageListModule.addMessage(message);
        }
        return true;
    }

    @Override
    public void shouldCollapseInputPanel() {
        KeyboardUtil.hideKeyboard(this);
    }

    @Override
    public boolean isLongClickEnabled() {
        return true;
    }

    @Override
    public boolean isAllowSendMessage() {
        return !UnicornManager.getSessionManager().isRequesting(sessionId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is also posted to EventCenter as a ResultEvent for whoever listens there.
        EventCenter.post(new ResultEvent(requestCode, resultCode, data));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reverses onViewCreated: the observer is removed by passing false, and the status
        // listener and open session are reset to null.
        messageListModule.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, false);
        UnicornManager.getSessionCenter().setStatusListener(null);
        UnicornManager.getInstance().setOpenSession(null);
    }
}
