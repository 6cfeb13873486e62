/*
 * Shows the text StaffAssign builds for the attached assignment as a centred tip line.
 */
package com.qiyukf.unicorn.ui.message;

import com.qiyukf.unicorn.session.StaffAssign;

/** 客服 X 为您服务 */
public class StaffAssignHolder extends NotificationHolder {
    @Override
    protected final CharSequence getText() {
        return ((StaffAssign) message.getAttachment()).describeAssignment(context);
    }
}
