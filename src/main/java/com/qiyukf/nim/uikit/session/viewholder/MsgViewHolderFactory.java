/*
 * Maps each message to the view-holder class that draws it, and each holder class to an integer
 * view type for a list adapter. The holder list's indices are the view types. register adds an
 * attachment-to-holder entry and appends the holder to that list once. getViewHolderByType walks
 * the attachment's class chain through the map, so a subclass without its own entry gets its
 * parent's holder.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.MsgTypeEnum;
import com.qiyukf.unicorn.api.msg.attachment.FileAttachment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which holder shows a message: by its attachment's class (or a superclass); text messages and
 * files have the kit's own holders, anything else the unknown holder.
 */
public final class MsgViewHolderFactory {
    /**
     * Attachment class to holder class; registering the same attachment class again replaces the
     * earlier holder.
     */
    private static final Map<Class, Class> holders = new HashMap<>();
    /**
     * Holder classes in the order added; each index is a view type, so after the static block text
     * is 0, unknown 1 and file 2.
     */
    private static final List<Class> types = new ArrayList<>();

    static {
        types.add(MsgViewHolderText.class);
        types.add(MsgViewHolderUnknown.class);
        register(FileAttachment.class, MsgViewHolderFile.class);
    }

    /**
     * The holder is appended only when absent, so two attachment classes that share one holder
     * also share one view type.
     */
    public static void register(Class attachment, Class holder) {
        holders.put(attachment, holder);
        if (!types.contains(holder)) {
            types.add(holder);
        }
    }

    public static int getViewTypeCount() {
        return types.size();
    }

    public static int getViewType(Class holder) {
        // Gives -1 for a holder that was never added.
        return types.indexOf(holder);
    }

    public static Class getViewHolderByType(IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        if (attachment == null) {
            return message.getMsgType() == MsgTypeEnum.text ? MsgViewHolderText.class : MsgViewHolderUnknown.class;
        }
        // Example: an AudioAttachment has no entry of its own, so the loop moves to its superclass
        // FileAttachment and returns MsgViewHolderFile.
        for (Class c = attachment.getClass(); c != null; c = c.getSuperclass()) {
            Class holder = holders.get(c);
            if (holder != null) {
                return holder;
            }
        }
        return MsgViewHolderUnknown.class;
    }
}
