/*
 * Shows a list that starts with the adapter's bonded devices and grows as discovery broadcasts
 * report new ones. Each device goes into mDevices and, at the same moment, its text into mAdapter,
 * so a row's position is its device's index. Picking a row or pressing cancel stops discovery and
 * dismisses; onDestroyView stops discovery again and unregisters the receiver. On a phone without
 * Bluetooth the list stays empty and no receiver is registered.
 */
package com.yc.pedometer.fragment;

import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.yc.gloryfit.R;
import com.yc.pedometer.log.LogHome;

import java.util.ArrayList;

/**
 * Dialog that lists the Bluetooth devices around (the bonded ones and those a discovery finds);
 * a tap hands the device to the listener and closes the dialog.
 */
public class ScannerFragment extends DialogFragment {

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(BluetoothDevice device);
    }

    /**
     * Set by getInstance and called only from a row tap.
     */
    private OnDeviceSelectedListener mListener;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Parallel to mAdapter's rows: both are appended together in addDevice, which is what makes
     * mDevices.get(position) match the tapped row.
     */
    private final ArrayList<BluetoothDevice> mDevices = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    public static ScannerFragment getInstance(OnDeviceSelectedListener listener) {
        ScannerFragment fragment = new ScannerFragment();
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_selection, container, false);
        ListView listView = (ListView) view.findViewById(R.id.device_list);
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Discovery is stopped before the device is handed over, so the scan does not keep
                // running after the choice.
                stopScan();
                dismiss();
                mListener.onDeviceSelected(mDevices.get(position));
            }
        });
        Button cancel = (Button) view.findViewById(R.id.action_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopScan();
                dismiss();
            }
        });
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The receiver is registered only when an adapter exists; onDestroyView checks the same
        // condition, so registration and unregistration stay paired.
        if (mBluetoothAdapter != null) {
            for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) {
                addDevice(device);
            }
            getActivity().registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            // Runs asynchronously; each device found arrives later through mReceiver as an
            // ACTION_FOUND broadcast.
            mBluetoothAdapter.startDiscovery();
        }
        return view;
    }

    private void addDevice(BluetoothDevice device) {
        // Skips a null device and one already listed, so a bonded device that discovery also
        // reports appears once.
        if (device == null || mDevices.contains(device)) {
            return;
        }
        mDevices.add(device);
        String name = device.getName();
        // A row reads the name, a newline, then the address; a device with no name shows the
        // address alone.
        mAdapter.add((name == null ? "" : name + "\n") + device.getAddress());
    }

    private void stopScan() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The device found is carried in the broadcast's EXTRA_DEVICE extra.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogHome.i("ScannerFragment found =" + device);
            addDevice(device);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopScan();
        if (mBluetoothAdapter != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }
}
