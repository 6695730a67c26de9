package com.yc.pedometer.sports.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the sport screens' fragments. Its subclasses use only the Fragment API.
 */
public abstract class BaseFragment extends Fragment {
}
