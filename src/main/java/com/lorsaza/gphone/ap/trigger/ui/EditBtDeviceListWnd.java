package com.lorsaza.gphone.ap.trigger.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

import unnamed.AdActivityHost;
import unnamed.AdContainer;
import unnamed.BaseFragment2;
import unnamed.BluetoothDevices;
import unnamed.BtDeviceListTouchListener;
import unnamed.DefaultAdManager;
import unnamed.DragController;
import unnamed.HostActivity;
import unnamed.ScrollStateListener2;
import unnamed.SortableAdapter;
import unnamed.InstallerExtractor;
import unnamed.ViewUtils;
import unnamed.WindowRefreshHelper;

/**
 * Editable, drag-sortable list of Bluetooth device names. The list always comes back to the caller
 * as the result when the screen closes.
 */
final public class EditBtDeviceListWnd extends HostActivity
    implements PickBtDeviceDialogFragment.Callback,
    AdActivityHost.InterstitialListener {
  public final static String extraUseDialog;

  public final static String extraDeviceNames;

  static {
    extraUseDialog = InstallerExtractor.concat(EditBtDeviceListWnd.class.getName(), ".pd");
    extraDeviceNames = InstallerExtractor.concat(EditBtDeviceListWnd.class.getName(), ".name");
  }

  public ArrayList<String> deviceNames;
  public boolean useDialog;
  public DragSortListView listView;
  public DeviceAdapter adapter;
  public SortableAdapter dragManager;
  public DragController listController;

  /**
   * If Bluetooth is unavailable, nothing is started, so the caller gets no result for request 100.
   */
  public static void launch(BaseFragment2 fragment, ArrayList<String> deviceNames) {
    if (!BluetoothDevices.hasBluetoothPermissions(fragment.getActivity(), true, true)) {
      return;
    }

    Intent i = new Intent(fragment.getContext(), EditBtDeviceListWnd.class);
    // A non-null list is always passed so the activity's intent extra is present.
    if (null == deviceNames) {
      deviceNames = new ArrayList<>();
    }
    i.putStringArrayListExtra(extraDeviceNames, deviceNames);
    // Launching through here always selects the separate picker activity instead of the dialog.
    boolean useDialog = false;
    i.putExtra(extraUseDialog, useDialog);

    fragment.startActivityForResult(i, 100, null);
  }

  @Override
  public final void onDevicePicked(String name) {
    addDevice(name);
  }

  /**
   * The result is always RESULT_OK with the current names, including when the user backs out. Any
   * reorder or deletion is therefore returned.
   */
  @Override
  public final void finish() {
    Intent data = new Intent().putStringArrayListExtra(extraDeviceNames, deviceNames);
    setResult(RESULT_OK, data);
    super.finish();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(2131492984);
    if (ShowTransparentNavigationBar(requireView(2131297275), null)) {
      com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addSpaceGroup(this,
          com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(2131296337)),
          com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(2131296343)),
          com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(requireView(2131296790)));
    }

    SetSupportActionBar(2131297276);

    // A saved state wins over the intent, so edits made before recreation are not replaced by the
    // launch list.
    if (null == savedInstanceState) {
      deviceNames = getIntent().getStringArrayListExtra(extraDeviceNames);
    } else {
      deviceNames = savedInstanceState.getStringArrayList(extraDeviceNames);
    }
    if (null == deviceNames) {
      deviceNames = new ArrayList<>();
    }
    // This default applies only when the extra is absent. launch always sets the extra to false.
    useDialog = true;
    useDialog = getIntent().getBooleanExtra(extraUseDialog, useDialog);

    listView = (DragSortListView) requireView(2131296790);
    listView.setFloatAlpha(0.8f);
    listView.setDivider(null);
    listView.setEmptyView(getView(2131296640));
    blBaseGgFrgWnd.AddFooterViewForFab(this, listView);
    adapter = new DeviceAdapter(this);
    listView.setAdapter(adapter);

    dragManager = new SortableAdapter(this, listView, adapter);
    listView.setFloatViewManager(dragManager);
    listView.setDropListener(new BtDeviceDragListener(this));
    listController = new DragController(listView, new BtDeviceDeleteListener(this));
    listView.setOnScrollListener(new ScrollStateListener2(listController));
    listView.setOnTouchListener(new BtDeviceListTouchListener(this));

    // Both paths check Bluetooth availability before picking. The dialog path skips showing a
    // second dialog when one with that tag is already present.
    requireView(2131296343).setOnClickListener((v) -> {
      if (useDialog) {
        if (!BluetoothDevices.hasBluetoothPermissions(EditBtDeviceListWnd.this, true, false)) {
          return;
        }
        FragmentManager fm = getSupportFragmentManager();
        String tag = "PickBtDeviceDlgFrg";
        if (null == fm.findFragmentByTag(tag)) {
          PickBtDeviceDialogFragment.show(EditBtDeviceListWnd.this,
              fm, false);
        }
      } else {
        // Names already in the list are passed so the picker can show which devices are assigned.
        String[] assignedNames = null;
        if (null != deviceNames) {
          assignedNames = deviceNames.toArray(new String[0]);
        }
        if (BluetoothDevices.hasBluetoothPermissions(EditBtDeviceListWnd.this, true, true)) {
          Intent intent = new Intent(EditBtDeviceListWnd.this, PickAvailBtDeviceWnd.class);
          if (null != assignedNames) {
            intent.putExtra(PickAvailBtDeviceWnd.EXTRA_ASSIGNED_DEVICES, assignedNames);
          }
          startActivityForResult(intent, 100);
        }
      }
    });
  }

  @Override
  public final void onDestroy() {
    WindowRefreshHelper.getInstance().unregister(this);
    super.onDestroy();
  }

  @Override
  public final void onResumeFragments() {
    super.onResumeFragments();
    if (1 == GetResumeFragmentsCalledCount()) {
      showAd("/Ad/EditBtDeviceList");
      WindowRefreshHelper.scheduleRefresh(this);
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The same key as the intent extra is used, which is what onCreate reads back on restore.
    outState.putStringArrayList(extraDeviceNames, deviceNames);
  }

  @Override
  public final void onActivityResultFragments(int requestCode, int resultCode,
      Intent data) {
    // Request code 100 is also the code launch uses toward the calling fragment. Here it only
    // comes from the picker activity started by the add button.
    switch (requestCode) {
      case 100: {
        if (RESULT_OK == resultCode) {
          if (null != data) {
            String name = data.getStringExtra(PickAvailBtDeviceWnd.EXTRA_SELECTED_DEVICE);
            addDevice(name);
          }
        }
        break;
      }
      default: {
        super.onActivityResultFragments(requestCode, resultCode, data);
        break;
      }
    }
  }

  /**
   * Empty or null names and duplicates are ignored, so the list holds unique non-empty names.
   */
  public final void addDevice(String name) {
    if (TextUtils.isEmpty(name) || deviceNames.contains(name)) {
      return;
    }
    deviceNames.add(name);
    adapter.notifyDataSetChanged();

    // Scrolls to the new entry. With three names after the add, the selection is position 2.
    listView.setSelection(adapter.getCount() - 1);
  }

  @Override
  public final void onAdDismissed() {
  }

  @Override
  public final void setAdActive(boolean active) {
    if (active) {
      WindowRefreshHelper.getInstance().register(this);
    }
  }

  @Override
  public final String getPagePath() {
    return "/EditBtDeviceList";
  }

  @Override
  public final AdContainer CreateAdManager() {
    return new DefaultAdManager();
  }

  public final class DeviceAdapter extends BaseAdapter {
    public final LayoutInflater inflater;

    public DeviceAdapter(EditBtDeviceListWnd wnd) {
      inflater = LayoutInflater.from(wnd);
    }

    /**
     * Rows are not clickable. Interaction goes through the drag and delete controllers instead.
     */
    @Override
    public final boolean areAllItemsEnabled() {
      return false;
    }

    @Override
    public final boolean isEnabled(int position) {
      return false;
    }

    @Override
    public final int getCount() {
      return (null == deviceNames ? 0 : deviceNames.size());
    }

    @Override
    public final Object getItem(int position) {
      // Out-of-range positions return null instead of throwing.
      return ((position >= 0) && (position < getCount()) ? deviceNames.get(position) : null);
    }

    @Override
    public final long getItemId(int position) {
      return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      View v = convertView;
      if (null == v) {
        v = inflater.inflate(2131493196, parent, false);
      }

      TextView tvName = (TextView) ViewUtils.requireViewById(v, 2131297266);
      tvName.setText((position >= 0) && (position < getCount()) ? deviceNames.get(position) : null);

      return v;
    }
  }
}
