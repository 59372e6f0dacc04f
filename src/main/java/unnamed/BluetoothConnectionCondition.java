/*
 * Defines a profile rule condition on Bluetooth connection state, matching either any device or a
 * named device list, in the connected or the disconnected state. fromJson and toJson round-trip
 * the fields under the keys "cts", "adv" and the optional "nam", and a parse failure falls back to
 * the default instance. isSatisfied compares deviceNames with the set from
 * BtRecv.loadConnectedDevices() and writes a diagnostic log of the result. The other overrides
 * supply UI binding, summary and description text, required permissions, and the rule flag.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.Manifest;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BtRecv;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// ProfileRule의 BtConn 조건 — connected(연결됨)/disconnected(연결 끊김) 상태와
// deviceNames(대상 기기들) 또는 anyDevices(모든 기기) 조합을 검사한다.
public final class BluetoothConnectionCondition extends Condition {
  /**
   * True matches a connected state; false matches a disconnected state.
   */
  public boolean connected;
  /**
   * When true, deviceNames is ignored when evaluating the condition.
   */
  public boolean anyDevices;
  public ArrayList<String> deviceNames;

  /**
   * Defaults to no device names, connected, any device, which is also what parse failures return.
   */
  public BluetoothConnectionCondition() {
    this(null, true, true);
  }

  public BluetoothConnectionCondition(ArrayList<String> deviceNames, boolean connected, boolean anyDevices) {
    super();
    this.connected = connected;
    this.anyDevices = anyDevices;
    this.deviceNames = deviceNames;
  }

  @Override
  public Condition fromJson(JSONObject json) {
    if (json == null) return new BluetoothConnectionCondition();
    try {
      // getBoolean throws when "cts" or "adv" is missing, which sends parsing to the default
      // condition.
      boolean connected = json.getBoolean("cts");
      boolean anyDevices = json.getBoolean("adv");
      ArrayList<String> deviceNames = null;
      // A missing "nam" leaves deviceNames null rather than empty, which toJson keeps by omitting
      // the key.
      if (json.has("nam")) {
        JSONArray nameJSArr = json.getJSONArray("nam");
        int count = nameJSArr.length();
        deviceNames = new ArrayList<>(count);
        for (int i = 0; i < count; ++i) {
          deviceNames.add(nameJSArr.getString(i));
        }
      }
      return new BluetoothConnectionCondition(deviceNames, connected, anyDevices);
    } catch (JSONException e) {
      BaseApp.AppAccess.reportException("parse bt conn condition", e);
      return new BluetoothConnectionCondition();
    }
  }

  @Override
  public String getTitle() {
    return CoreApp.InstanceHolder.getInstance().getString(R.string.bluetooth_connection_label);
  }

  @Override
  public void bindView(Context context, LifecycleOwner lifecycleOwner, View view, ProfileRule rule) {
    LifecycleBoundView2 lv;
    Object tag = view.getTag();
    // The binder is cached in the view's tag, so rebinding a recycled view reuses it instead of
    // building a new one.
    if (tag instanceof LifecycleBoundView2) {
      lv = (LifecycleBoundView2) tag;
    } else {
      lv = new LifecycleBoundView2(context, lifecycleOwner, view);
      view.setTag(lv);
    }
    lv.bind(this, rule);
  }

  @Override
  public void appendDescription(Context context, StringBuilder builder, int index) {
    TextBuilderUtils.appendIntAndStrings(index, builder, ": ", "BtConn", ", ");
    builder.append(connected ? "conn" : "disconn");
    // For example, a connected any-device condition adds "conn, any devices$\n" here, while a
    // specific-device condition adds a second line such as "  devices:[A, B]$\n" using the list's
    // toString.
    if (anyDevices) builder.append(", any devices");
    builder.append("$\n");
    if (!anyDevices) {
      builder.append("  devices:").append(deviceNames).append("$\n");
    }
  }

  @Override
  public void addPermissions(PermissionSet permSet) {
    Context context = CoreApp.InstanceHolder.getInstance();
    // Apps targeting API 31 or higher request the newer connect and scan permissions instead of
    // the legacy pair, and fine location is requested in both cases.
    if (DeviceChecks.isTargetAtLeast31(context)) {
      permSet.addPermission(Manifest.permission.BLUETOOTH_CONNECT);
      permSet.addPermission(Manifest.permission.BLUETOOTH_SCAN);
    } else {
      permSet.addPermission(Manifest.permission.BLUETOOTH);
      permSet.addPermission(Manifest.permission.BLUETOOTH_ADMIN);
    }
    permSet.addPermission(Manifest.permission.ACCESS_FINE_LOCATION);
  }

  @Override
  public JSONObject toJson() {
    try {
      JSONObject json = new JSONObject();
      json.put("t", "btc");
      json.put("cts", connected);
      json.put("adv", anyDevices);
      if (deviceNames != null) {
        json.put("nam", new JSONArray(deviceNames));
      }
      return json;
    } catch (JSONException e) {
      BaseApp.AppAccess.reportException("bt conn cond", e);
      // Callers receive null when serialization fails.
      return null;
    }
  }

  @Override
  public String getSummary() {
    Context context = CoreApp.InstanceHolder.getInstance();
    if (connected) {
      if (anyDevices) {
        return context.getString(R.string.summary_any_bluetooth_device_connected);
      } else {
        // Produces the prefix, a space, then the device text, so a null list reads as the prefix
        // followed by an ellipsis.
        return StringJoiner.concat3(context.getString(R.string.summary_bluetooth_device_connected_prefix), " ", getDevicesText());
      }
    } else {
      if (anyDevices) {
        return context.getString(R.string.summary_any_bluetooth_device_disconnected);
      } else {
        return StringJoiner.concat3(context.getString(R.string.summary_bluetooth_device_disconnected_prefix), " ", getDevicesText());
      }
    }
  }

  public String getDevicesText() {
    Context context = CoreApp.InstanceHolder.getInstance();
    if (deviceNames == null) return context.getString(R.string.ellipsis);
    return TextFormats.joinTruncated(deviceNames);
  }

  @Override
  public boolean isSupported() {
    return BluetoothUtils.hasBluetoothFeature();
  }

  @Override
  public boolean isSpecified() {
    // A specific-device condition with no names is treated as incomplete, even on hardware that
    // supports Bluetooth.
    if (!anyDevices && ListUtil2.isNullOrEmpty(deviceNames)) return false;
    return isSupported();
  }

  @Override
  public String getTypeKey() {
    return "btc";
  }

  @Override
  public String getName() {
    return "BtConn";
  }

  @Override
  public boolean isSatisfied() {
    CoreApp context = CoreApp.InstanceHolder.getInstance();
    boolean bluetoothEnabled = BluetoothUtils.isBluetoothEnabled();
    boolean satisfied = false;
    // With anyDevices false and no names, the condition stays false in both modes.
    if (anyDevices || deviceNames != null) {
      if (connected) {
        // When the Bluetooth option is off, a connected condition is false; the disconnected
        // branch does not check this option.
        if (bluetoothEnabled) {
          if (anyDevices) {
            // Any-device matching checks only that the loaded set is non-null, not its size.
            satisfied = BtRecv.loadConnectedDevices() != null;
          } else {
            Set<String> connectedDevices = BtRecv.loadConnectedDevices();
            if (connectedDevices != null && deviceNames != null) {
              satisfied = false;
              for (String deviceName : deviceNames) {
                // For example, names [A, B] with connected set {B} give true, because B is
                // connected.
                if (connectedDevices.contains(deviceName)) {
                  satisfied = true;
                  break;
                }
              }
            }
          }
        }
      } else {
        if (anyDevices) {
          satisfied = BtRecv.loadConnectedDevices() == null;
        } else {
          Set<String> connectedDevices = BtRecv.loadConnectedDevices();
          // For example, names [A, B] with connected set {A} give true because B is absent, while
          // {A, B} gives false.
          if (connectedDevices != null && deviceNames != null) {
            // 대상 기기 중 하나라도 연결되어 있지 않으면 충족
            satisfied = false;
            for (String deviceName : deviceNames) {
              if (!connectedDevices.contains(deviceName)) {
                satisfied = true;
                break;
              }
            }
          } else {
            // A null connected set is read as nothing connected, so the disconnected condition
            // holds.
            satisfied = true;
          }
        }
      }
    }

    // 진단 로그
    DiagnosticLog.logInfo(context, "BtConn, rule #" + ruleId);
    DiagnosticLog.logInfo(context, "=> " + (satisfied ? "T" : "F")
            + ", bt option=" + bluetoothEnabled
            + ", " + (connected ? "conn" : "disconn")
            + (anyDevices ? ", any devices" : ""));
    // The set is loaded again just for logging, so the logged list can differ from the one used
    // above.
    Set<String> connectedDevices = BtRecv.loadConnectedDevices();
    if (connectedDevices != null) {
      for (String deviceName : connectedDevices) {
        DiagnosticLog.logInfo(context, "=> " + deviceName);
      }
    } else {
      DiagnosticLog.logInfo(context, "=> no connected devices");
    }

    return satisfied;
  }

  @Override
  public void applyTo(RuleContext context, RuleFlags output) {
    // Evaluation is not done here; this only marks the output as holding a Bluetooth connection
    // rule.
    output.btConnRule = true;
  }
}
