/*
 * Holds a bot form template identified by an inherited id and a list of form items, and turns it
 * back into JSON: toJsonObject writes the id and then one object per item, with its label, type
 * and value, under the key forms.
 */
package com.qiyukf.unicorn.botform;

import com.qiyukf.nimlib.util.JsonHelper;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.TypeName;
import com.qiyukf.unicorn.protocol.attach.template.order.FormTemplate;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@TypeName(name = "qiyu_template_botForm")
public class BotForm extends BaseBotForm {

    @JsonField(name = "forms")
    private List<FormTemplate.FormItem> forms;

    public final void setForms(List<FormTemplate.FormItem> forms) {
        this.forms = forms;
    }

    /**
     * Requires forms to be set, because the loop reads it directly, and it keeps the item order in
     * the output array.
     */
    public final JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        JsonHelper.put(json, "id", getId());
        JSONArray jsonArray = new JSONArray();
        for (FormTemplate.FormItem item : forms) {
            JSONObject object = new JSONObject();
            JsonHelper.put(object, "label", item.getLabel());
            JsonHelper.put(object, "type", item.getType());
            JsonHelper.put(object, "value", item.getValue());
            JsonHelper.append(jsonArray, object);
        }
        JsonHelper.put(json, "forms", jsonArray);
        return json;
    }

    public final List<FormTemplate.FormItem> getForms() {
        return forms;
    }
}
