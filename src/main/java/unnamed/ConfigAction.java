package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.collection.ScatterSetKt;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigAction extends BaseAction {
    public String label;
    public int targetType;
    public String action;
    public String data;
    public String mimeType;
    public String packageName;
    public String extraName;
    public String className;
    public ArrayList extras;
    public Set<String> categories;
    public int flags;

    public ConfigAction() {
        this.label = "";
        this.action = "";
        this.data = "";
        this.mimeType = "";
        this.categories = ScatterSetKt.<String>mutableScatterSetOf().asMutableSet();
        this.targetType = 1;
        this.packageName = "";
        this.extraName = "";
        this.className = "";
        this.extras = new ArrayList();
    }

    @Override
    public final String getKey() {
        return "sdi";
    }

    @Override
    public final String getName() {
        return "SendIntent";
    }

    @Override
    public final String getTitle() {
        Context context = CoreApp.InstanceHolder.getInstance();
        return context.getString(2131886148);
    }

    @Override
    public final String getSummary() {
        String title;
        if (this.label.length() == 0) {
            Context context = CoreApp.InstanceHolder.getInstance();
            title = context.getString(2131886951);
        } else {
            title = this.label;
        }

        return title;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean isRepeatable() {
        return false;
    }

    @Override
    public final boolean canRun() {
        return true;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject one = new JSONObject();
            one.put("t", "sdi");
            one.put("nm", this.label);
            one.put("tg", this.targetType);
            one.put("ac", this.action);
            one.put("dt", this.data);
            one.put("mm", this.mimeType);
            one.put("pa", this.packageName);
            one.put("an", this.extraName);
            one.put("cs", this.className);
            ArrayList extras = this.extras;

            JSONArray array = new JSONArray();
            Iterator iterator = extras.iterator();

            while (iterator.hasNext()) {
                SendIntentExtra it = (SendIntentExtra) iterator.next();
                JSONObject jo = new JSONObject();
                jo.put("n", it.key);
                jo.put("v", it.value);
                jo.put("t", it.type);
                array.put(jo);
            }

            one.put("es", array);
            JSONArray categoryArray = new JSONArray(this.categories);
            one.put("cg", categoryArray);
            one.put("fg", this.flags);
            return one;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("send intent", e);
            return null;
        }
    }

    @Override
    public final void bindView(Context context, int viewType, LifecycleOwner lifecycleOwner, View view, Profile prof) {
        this.position = viewType;
        Object tag = view.getTag();
        if (!(tag instanceof ConfigActionHandler)) {
            tag = new ConfigActionHandler(context, lifecycleOwner, view);
            view.setTag(tag);
        }

        ConfigActionHandler handler = (ConfigActionHandler) tag;
        handler.bind(this, prof);
    }

    @Override
    public final BaseAction fromJson(JSONObject one) {
        if (one == null) {
            return new ConfigAction();
        }

        try {
            String label = one.getString("nm");
            int targetType = one.getInt("tg");
            String action = one.getString("ac");
            String data = one.getString("dt");
            String mimeType = one.getString("mm");
            String packageName = one.getString("pa");
            String extraName = one.getString("an");
            String className = one.getString("cs");
            ArrayList extras = SendIntentExtra.ExtraParser.parseExtras(one.getJSONArray("es"));
            Set categories = ScatterSetKt.mutableScatterSetOf().asMutableSet();
            JSONArray jsons = one.optJSONArray("cg");
            if (jsons != null) {
                int count = jsons.length();

                for (int i = 0; i < count; i++) {
                    categories.add(jsons.getString(i));
                }
            }

            int flags = one.optInt("fg");
            ConfigAction item = new ConfigAction();
            item.label = label;
            item.targetType = targetType;
            item.action = action;
            item.data = data;
            item.mimeType = mimeType;
            item.packageName = packageName;
            item.extraName = extraName;
            item.className = className;
            item.extras = extras;
            item.categories = categories;
            item.flags = flags;
            return item;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse send intent", e);
            return new ConfigAction();
        }
    }

    @Override
    public final void addPermissions(PermissionSet permissions) {
        switch (this.action) {
            case "android.media.action.IMAGE_CAPTURE":
            case "android.media.action.VIDEO_CAPTURE":
                permissions.addPermission("android.permission.CAMERA");
                return;
            case "android.intent.action.CALL":
                permissions.addPermission("android.permission.CALL_PHONE");
                return;
            default:
                return;
        }
    }

    public final Intent buildIntent() {
        Intent intent = new Intent();
        if (this.action.length() > 0) {
            intent.setAction(this.action);
        }

        if (this.data.length() > 0) {
            Uri data = Uri.parse(this.data);
            if (this.mimeType.length() > 0) {
                intent.setDataAndType(data, this.mimeType);
            } else {
                intent.setData(data);
            }
        } else if (this.mimeType.length() > 0) {
            intent.setType(this.mimeType);
        }

        ArrayList extras = this.extras;
        int size = extras.size();
        int position = 0;

        while (position < size) {
            int i = position++;
            SendIntentExtra extra = (SendIntentExtra) extras.get(i);

            String value;
            switch (extra.type) {
                case 1:
                    value = extra.value;
                    intent.putExtra(extra.key, value);
                    continue;
                case 2:
                    value = extra.value;
                    intent.putExtra(extra.key, Integer.parseInt(value));
                    continue;
                case 3:
                    value = extra.value;
                    intent.putExtra(extra.key, Long.parseLong(value));
                    continue;
                case 4:
                    value = extra.value;
                    intent.putExtra(extra.key, Float.parseFloat(value));
                    continue;
                case 5:
                    value = extra.value;
                    intent.putExtra(extra.key, Double.parseDouble(value));
                    continue;
                case 6:
                    value = extra.value;
                    intent.putExtra(extra.key, Boolean.parseBoolean(value));
                    continue;
                default:
                    int type = extra.type;
                    String valueType;
                    switch (type) {
                        case 1:
                            valueType = "string";
                            break;
                        case 2:
                            valueType = "int";
                            break;
                        case 3:
                            valueType = "long";
                            break;
                        case 4:
                            valueType = "float";
                            break;
                        case 5:
                            valueType = "double";
                            break;
                        case 6:
                            valueType = "bool";
                            break;
                        default:
                            valueType = "unknown(" + type + ")";
                    }

                    throw new IllegalArgumentException("unknown value type: " + valueType);
            }
        }

        for (String category : this.categories) {
            intent.addCategory(category);
        }

        if (this.flags != 0) {
            intent.setFlags(this.flags);
        }

        if (this.packageName.length() > 0) {
            if (this.className.length() > 0) {
                intent.setClassName(this.packageName, this.className);
            } else {
                intent.setPackage(this.packageName);
            }
        } else if (this.className.length() > 0) {
            throw new IllegalArgumentException("package name should be specified when the class name is set");
        }

        return intent;
    }

    @Override
    public final boolean isConfigured() {
        boolean complete;
        if (this.label.length() == 0) {
            complete = false;
        } else if (this.className.length() > 0 && this.packageName.length() == 0) {
            complete = false;
        } else if (this.action.length() != 0 || this.data.length() != 0 || this.packageName.length() != 0) {
            complete = true;
        } else {
            complete = false;
        }

        return complete;
    }

    @Override
    public final BaseAction getFallback() {
        return null;
    }

    @Override
    public final boolean apply() {
        Context context = CoreApp.InstanceHolder.getInstance();
        boolean ok;

        try {
            Intent intent = this.buildIntent();
            ok = true;
            switch (this.targetType) {
                case 1:
                    if (intent.getFlags() == 0) {
                        intent.addFlags(268435456);
                    }

                    if (intent.resolveActivity(CoreApp.InstanceHolder.getInstance().getPackageManager()) == null) {
                        throw new IllegalArgumentException("no activity can handle intent: " + intent);
                    }

                    context.startActivity(intent);
                    break;
                case 2:
                    IntentUtils.sendBroadcastSafely(context, intent);
                    break;
                default:
                    throw new IllegalArgumentException("unknown target type: " + TargetType.describeTarget(this.targetType));
            }
        } catch (Throwable e) {
            ok = false;
        }

        if (ok) {
            DiagnosticLog.logInfo(context, "SendIntent: " + this.label + " (" + TargetType.describeTarget(this.targetType) + ")");
        } else {
            Intent intent = null;
            try {
                intent = this.buildIntent();
            } catch (Throwable e) {
                // the intent is logged as null when it cannot be built
            }

            DiagnosticLog.logInfo(context, "SendIntent: " + this.label + " (" + TargetType.describeTarget(this.targetType) + "), " + intent + ", error");
        }

        return ok;
    }

    @Override
    public final void appendDescription(Context context, StringBuilder builder) {
        builder.append("SendIntent");
        builder.append(", ");
        builder.append(this.label);
        builder.append('$');
        builder.append('\n');
        builder.append("  target:");
        builder.append(TargetType.describeTarget(this.targetType));
        if (this.action.length() > 0) {
            builder.append(", action:");
            builder.append(this.action);
        }

        if (this.data.length() > 0) {
            builder.append(", data:");
            builder.append(this.data);
        }

        if (this.mimeType.length() > 0) {
            builder.append(", mime:");
            builder.append(this.mimeType);
        }

        if (this.flags != 0) {
            builder.append(", flag:0x");
            builder.append(Integer.toHexString(this.flags).toUpperCase(Locale.US));
        }

        if (this.packageName.length() > 0) {
            builder.append(", pkg:");
            builder.append(this.packageName);
        }

        if (this.extraName.length() > 0) {
            builder.append('(');
            builder.append(this.extraName);
            builder.append(')');
        }

        if (this.className.length() > 0) {
            builder.append(", cls:");
            builder.append(this.className);
        }

        builder.append('$');
        builder.append('\n');
        if (!this.categories.isEmpty()) {
            builder.append("  categories:");
            String categoryText = ListUtil2.setToString(this.categories);
            builder.append(categoryText);
            builder.append('$');
            builder.append('\n');
        }

        Iterator iterator = this.extras.iterator();
        int nextIndex = 0;

        while (iterator.hasNext()) {
            int index = nextIndex++;
            SendIntentExtra extra = (SendIntentExtra) iterator.next();
            builder.append("  extra#" + index + ':');
            builder.append("[");
            builder.append(extra.key);
            builder.append("]=");
            builder.append(extra.value);
            builder.append(", ");

            String valueType;
            switch (extra.type) {
                case 1:
                    valueType = "string";
                    break;
                case 2:
                    valueType = "int";
                    break;
                case 3:
                    valueType = "long";
                    break;
                case 4:
                    valueType = "float";
                    break;
                case 5:
                    valueType = "double";
                    break;
                case 6:
                    valueType = "bool";
                    break;
                default:
                    valueType = "unknown(" + extra.type + ")";
            }

            builder.append(valueType);
            builder.append('$');
            builder.append('\n');
        }
    }

    public static final class SendIntentExtra {
        public final String key;
        public final String value;
        public final int type;

        public SendIntentExtra(int type, String key, String value) {
            this.key = key;
            this.value = value;
            this.type = type;
        }

        public static final class ExtraParser {
            public static final ArrayList parseExtras(JSONArray extras) throws JSONException {
                JSONArray jsons = extras;
                ArrayList result = new ArrayList();
                int count = extras.length();

                for (int i = 0; i < count; i++) {
                    Object element = jsons.get(i);
                    if (element instanceof JSONObject) {
                        JSONObject it = (JSONObject) element;
                        SendIntentExtra item = null;

                        try {
                            String key = it.getString("n");
                            String value = it.getString("v");
                            int type = it.getInt("t");
                            item = new SendIntentExtra(type, key, value);
                        } catch (JSONException e) {
                            BaseApp.AppAccess.reportException("parse send intent", e);
                        }

                        if (item != null) {
                            result.add(item);
                        }
                    }
                }

                return result;
            }
        }
    }

    public static final class TargetType {
        public static final String describeTarget(int targetType) {
            String description;
            switch (targetType) {
                case 1:
                    description = "activity";
                    break;
                case 2:
                    description = "receiver";
                    break;
                default:
                    description = "unknown(" + targetType + ')';
            }

            return description;
        }
    }
}
