/*
 * Inflates the Mine tab, makes this fragment the click listener of four rows and sends each tap to
 * the matching activity. The header text is chosen from the stored login status each time the view
 * is created. mContext is taken in onCreateView and used by onClick, so clicks rely on the view
 * having been created first.
 */
package com.yc.pedometer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yc.gloryfit.R;
import com.yc.pedometer.CreateQRCodeActivity;
import com.yc.pedometer.Friends.FriendsActivity;
import com.yc.pedometer.LogShareActivity;
import com.yc.pedometer.PersonageActivity;
import com.yc.pedometer.utils.SPUtil;

/**
 * The Mine tab: the user's own screens (personal information, the QR code, the log share screen, the friends page).
 */
public class FragmentMine extends Fragment implements View.OnClickListener {
    /**
     * Created on the first getInstance call; later calls return that same object.
     */
    private static FragmentMine instance;

    public static FragmentMine getInstance() {
        if (instance == null) {
            instance = new FragmentMine();
        }
        return instance;
    }

    private Context mContext;
    private RelativeLayout rl_personage, rl_qrcode, rl_log_share;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Kept for building the Intents in onClick.
        mContext = getActivity();
        rl_personage = (RelativeLayout) view.findViewById(R.id.rl_personage);
        rl_qrcode = (RelativeLayout) view.findViewById(R.id.rl_qrcode);
        rl_log_share = (RelativeLayout) view.findViewById(R.id.rl_log_share);
        rl_personage.setOnClickListener(this);
        rl_qrcode.setOnClickListener(this);
        rl_log_share.setOnClickListener(this);
        // The friends row is wired straight from the view, with no field, and is still handled in
        // onClick.
        view.findViewById(R.id.rl_friends).setOnClickListener(this);
        // The header says how the user signed in on the first-open screen (0 QQ, 1 WeChat).
        int loginStatus = SPUtil.getInstance().getLoginStatus();
        // Any other status leaves the name text as the layout sets it.
        if (loginStatus == 0 || loginStatus == 1) {
            ((TextView) view.findViewById(R.id.tv_mine_name)).setText(loginStatus == 0 ? R.string.mine_login_qq : R.string.mine_login_wechat);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked row by id; an id not listed falls through and starts nothing.
        switch (v.getId()) {
            case R.id.rl_personage:
                startActivity(new Intent(mContext, PersonageActivity.class));
                break;
            case R.id.rl_qrcode:
                startActivity(new Intent(mContext, CreateQRCodeActivity.class));
                break;
            case R.id.rl_log_share:
                startActivity(new Intent(mContext, LogShareActivity.class));
                break;
            case R.id.rl_friends:
                startActivity(new Intent(mContext, FriendsActivity.class));
                break;
        }
    }
}
