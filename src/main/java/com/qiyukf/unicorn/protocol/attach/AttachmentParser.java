/*
 * Decodes customer-service message JSON into BaseAttachment objects and encodes them back. The
 * constructor sorts a fixed list of classes into two tables: classes with @TypeName are keyed by
 * template name, and the rest by their @MessageType value. parse reads "cmd", or "type" when "cmd"
 * is absent, looks up the class, builds it by reflection with fill, and lets it finish with
 * parseExtras. toJsonObject reverses fill and wraps template classes in a cmd 121 envelope. Both
 * directions recurse into JsonParsable fields and lists of them.
 */
package com.qiyukf.unicorn.protocol.attach;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.util.JsonHelper;
import com.qiyukf.unicorn.botform.BotForm;
import com.qiyukf.unicorn.botform.BotMessageAttachment;
import com.qiyukf.unicorn.order.ActionListAttachment;
import com.qiyukf.unicorn.order.ActivityAttachment;
import com.qiyukf.unicorn.order.MixAttachment;
import com.qiyukf.unicorn.order.OrderDetailAttachment;
import com.qiyukf.unicorn.order.OrderListAttachment;
import com.qiyukf.unicorn.order.OrderStatus;
import com.qiyukf.unicorn.order.RefundDetail;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;
import com.qiyukf.unicorn.protocol.attach.annotation.TypeName;
import com.qiyukf.unicorn.protocol.attach.bot.OrderListRequest;
import com.qiyukf.unicorn.protocol.attach.bot.action.BotFormAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.form.FormSubmitAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.order.CardAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.order.GoodsAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.order.TextTemplateAttachment;
import com.qiyukf.unicorn.protocol.attach.outgoing.EvaluationAttachment;
import com.qiyukf.unicorn.protocol.attach.outgoing.ProductAttachment;
import com.qiyukf.unicorn.protocol.attach.outgoing.QuitSessionAttachment;
import com.qiyukf.unicorn.protocol.attach.outgoing.RequestStaffAttachment;
import com.qiyukf.unicorn.protocol.attach.outgoing.SessionAckAttachment;
import com.qiyukf.unicorn.protocol.attach.outgoing.TextAttachment;
import com.qiyukf.unicorn.protocol.attach.request.ReceiptRequest;
import com.qiyukf.unicorn.protocol.attach.session.AnalyticsResetNotification;
import com.qiyukf.unicorn.protocol.attach.session.QueueStatusNotification;
import com.qiyukf.unicorn.protocol.attach.session.SessionNoticeAttachment;
import com.qiyukf.unicorn.protocol.attach.session.StaffStatusNotification;
import com.qiyukf.unicorn.session.MultiMsgAttachment;
import com.qiyukf.unicorn.session.OptionMessage;
import com.qiyukf.unicorn.session.ShopStatusMessage;
import com.qiyukf.unicorn.session.StaffAssign;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the JSON of a customer-service message into its attachment: by "cmd" through @MessageType,
 * or for robot templates (cmd 121) by the template's "id" through @TypeName; then fills the
 * @JsonField fields and calls parseExtras.
 */
public final class AttachmentParser implements MsgAttachmentParser {
    /**
     * Command shared by all robot templates; the concrete class then comes from template.id.
     */
    public static final int TEMPLATE = 121;

    /**
     * Created lazily; getInstance is synchronized so two threads cannot build two instances.
     */
    private static AttachmentParser instance;

    /**
     * MessageType value to class, for every command except templates.
     */
    private final Map<Integer, Class<? extends BaseAttachment>> types = new HashMap<>();
    /**
     * TypeName name to class, for the objects inside a cmd 121 message.
     */
    private final Map<String, Class<? extends BaseAttachment>> templates = new HashMap<>();

    @SuppressWarnings("unchecked")
    private AttachmentParser() {
        // Each class here needs @TypeName or @MessageType; one with neither makes the annotation
        // null and throws NullPointerException when the singleton is first built. Two classes with
        // the same key leave the later one.
        Class[] classes = {StaffAssign.class, OptionMessage.class, ShopStatusMessage.class, QueueStatusNotification.class,
                StaffStatusNotification.class, AnalyticsResetNotification.class, SessionNoticeAttachment.class,
                RequestStaffAttachment.class, SessionAckAttachment.class, QuitSessionAttachment.class, TextAttachment.class,
                EvaluationAttachment.class, ProductAttachment.class, ReceiptRequest.class, MultiMsgAttachment.class,
                BotMessageAttachment.class, BotFormAttachment.class, OrderListRequest.class, FormSubmitAttachment.class,
                OrderStatus.class, RefundDetail.class, BotForm.class, OrderListAttachment.class, OrderDetailAttachment.class,
                ActionListAttachment.class, ActivityAttachment.class, MixAttachment.class, CardAttachment.class,
                GoodsAttachment.class, TextTemplateAttachment.class};
        for (Class clazz : classes) {
            TypeName name = (TypeName) clazz.getAnnotation(TypeName.class);
            if (name != null) {
                templates.put(name.name(), clazz);
            } else {
                types.put(((MessageType) clazz.getAnnotation(MessageType.class)).value(), clazz);
            }
        }
    }

    public static synchronized AttachmentParser getInstance() {
        if (instance == null) {
            instance = new AttachmentParser();
        }
        return instance;
    }

    @Override
    public BaseAttachment parse(String json) {
        JSONObject object = JsonHelper.parseObject(json);
        if (object == null) {
            return null;
        }
        // Example: {"cmd":122,...} gives 122 and then BotMessageAttachment; an object without
        // "cmd" uses its "type" value instead.
        int cmd = object.has("cmd") ? JsonHelper.getInt(object, "cmd") : JsonHelper.getInt(object, "type");
        Class<? extends BaseAttachment> clazz;
        if (cmd == TEMPLATE) {
            // For templates the fields live in the nested "template" object, so the class lookup,
            // fill and parseExtras all use it: {"cmd":121,"template":{"id":"mix","list":[...]}}
            // yields a MixAttachment filled from the inner object.
            object = JsonHelper.getJSONObject(object, "template");
            clazz = templates.get(JsonHelper.getString(object, "id"));
        } else {
            clazz = types.get(cmd);
        }
        // An unknown command or template id gives null rather than an exception.
        if (clazz == null) {
            return null;
        }
        // fill throws IllegalArgumentException for construction or field errors, so those
        // propagate out of parse instead of giving null.
        BaseAttachment attachment = (BaseAttachment) fill(clazz, object);
        attachment.parseExtras(object);
        return attachment;
    }

    /** A new instance of the class with its @JsonField fields read from the object. */
    static Object fill(Class<?> clazz, JSONObject object) {
        try {
            // Each registered class and each JsonParsable field or element type needs a
            // no-argument constructor; setAccessible lets it be private.
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object target = constructor.newInstance();
            // Walks up the superclasses so that inherited JsonField fields are filled too, such as
            // BaseBotForm's form_id in its subclasses.
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    JsonField key = field.getAnnotation(JsonField.class);
                    // An absent key or a JSON null leaves the field at its default, so a missing
                    // int stays 0 and a missing list stays null.
                    if (key != null && object.has(key.name()) && !object.isNull(key.name())) {
                        field.setAccessible(true);
                        field.set(target, read(field, object.get(key.name())));
                    }
                }
            }
            return target;
        } catch (Exception e) {
            // Any failure, such as no no-argument constructor, an unparsable number or a wrongly
            // typed value, is rethrown with the class name as its message.
            throw new IllegalArgumentException(clazz.getName(), e);
        }
    }

    private static Object read(Field field, Object value) {
        Class<?> type = field.getType();
        if (type == String.class) {
            // Any JSON value becomes its text: the number 12 becomes "12", and an object becomes
            // its JSON string.
            return value.toString();
        } else if (type == int.class) {
            // Accepts numbers or numeric strings: 5.9 gives 5 and "42" gives 42, while "4.2"
            // throws NumberFormatException.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        } else if (type == long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        } else if (type == boolean.class) {
            // A string other than "true" in any case becomes false, so "yes" and the number 1 both
            // give false.
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        } else if (List.class.isAssignableFrom(type)) {
            // A list may arrive either as a JSON array or as a string holding one.
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : JsonHelper.parseArray(value.toString());
            Type generic = field.getGenericType();
            // The element class comes from the field's declared type argument; a raw List or a
            // wildcard gives Object, and the items are then kept as raw JSON values.
            Class<?> element = generic instanceof ParameterizedType
                    && ((ParameterizedType) generic).getActualTypeArguments()[0] instanceof Class
                    ? (Class<?>) ((ParameterizedType) generic).getActualTypeArguments()[0] : Object.class;
            List<Object> list = new ArrayList<>();
            // A null array, such as when the string holds no array, gives an empty list rather
            // than null.
            for (int i = 0; array != null && i < array.length(); i++) {
                Object item = array.opt(i);
                // For JsonParsable elements each item must be a JSON object; any other element
                // makes the cast throw, which the enclosing fill reports as
                // IllegalArgumentException.
                list.add(JsonParsable.class.isAssignableFrom(element) ? fill(element, (JSONObject) item) : item);
            }
            return list;
        } else if (JsonParsable.class.isAssignableFrom(type)) {
            // A nested JsonParsable field is built recursively from its own object.
            return fill(type, (JSONObject) value);
        }
        // Any other field type receives the JSON value unchanged, and field.set throws if the
        // types do not match.
        return value;
    }

    /** The JSON of an attachment or nested object: its @JsonField fields, plus cmd or template id. */
    public static JSONObject toJsonObject(Object source) {
        JSONObject object = new JSONObject();
        try {
            // The same superclass walk as fill, so inherited fields are written too; static fields
            // are skipped.
            for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    JsonField key = field.getAnnotation(JsonField.class);
                    if (key == null || Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(source);
                    // Lists become JSON arrays: JsonParsable items turn into nested objects
                    // recursively, and other items are added as they are.
                    if (value instanceof List) {
                        JSONArray array = new JSONArray();
                        for (Object item : (List) value) {
                            array.put(item instanceof JsonParsable ? toJsonObject(item) : item);
                        }
                        value = array;
                    } else if (value instanceof JsonParsable) {
                        value = toJsonObject(value);
                    }
                    // Null fields are left out rather than written as JSON null.
                    if (value != null) {
                        object.put(key.name(), value);
                    }
                }
            }
            // Only BaseAttachment sources get a command; nested JsonParsable objects come back as
            // their bare fields.
            if (source instanceof BaseAttachment) {
                TypeName name = source.getClass().getAnnotation(TypeName.class);
                // Template classes are wrapped into the shape parse expects: a MixAttachment
                // becomes {"cmd":121,"template":{"id":"mix","list":[...]}}.
                if (name != null) {
                    object.put("id", name.name());
                    return new JSONObject().put("cmd", TEMPLATE).put("template", object);
                }
                // Other attachments get their command from getType.
                object.put("cmd", ((BaseAttachment) source).getType());
            }
        } catch (Exception e) {
            // Reflection and JSON errors are rethrown unchecked, so a caller sees no partial
            // object.
            throw new IllegalStateException(e);
        }
        return object;
    }
}
