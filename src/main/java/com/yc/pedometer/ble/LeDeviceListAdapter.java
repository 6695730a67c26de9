/*
 * Keeps its own list of found bands and shows each as a row of name and address. setSortDevice
 * replaces the whole list, can order it by signal strength, and then refreshes the view.
 * getDevice, getItem and getView all index that same list by row position, so a position must be
 * below getCount.
 */
package com.yc.pedometer.ble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yc.gloryfit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The bands the search found, one row each (name and address).
 */
public class LeDeviceListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final ArrayList<BleDevices> mLeDevices = new ArrayList<>();

    public LeDeviceListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /** Shows these devices; sort puts the strongest signal first. */
    public void setSortDevice(boolean sort, ArrayList<BleDevices> devices) {
        // Clearing first makes each call replace the rows instead of adding to them; duplicates
        // inside the given list are kept.
        mLeDevices.clear();
        mLeDevices.addAll(devices);
        if (sort) {
            Collections.sort(mLeDevices, new Comparator<BleDevices>() {
                @Override
                public int compare(BleDevices a, BleDevices b) {
                    // The arguments are swapped so the higher rssi comes first: a band at -40 dBm
                    // sorts before one at -70 dBm.
                    return Integer.compare(b.getRssi(), a.getRssi());
                }
            });
        }
        notifyDataSetChanged();
    }

    public BleDevices getDevice(int position) {
        return mLeDevices.get(position);
    }

    @Override
    public int getCount() {
        return mLeDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return mLeDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout, and only its two texts are overwritten below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_le_device, parent, false);
        }
        BleDevices device = mLeDevices.get(position);
        ((TextView) convertView.findViewById(R.id.device_name)).setText(device.getName());
        ((TextView) convertView.findViewById(R.id.device_address)).setText(device.getAddress());
        return convertView;
    }
}
