/*
 * Base fragment that inflates getLayoutId, binds ButterKnife views to that view and then calls
 * initViews, so subclasses can use bound views there. The Context from onAttach is kept in
 * mContext.
 */
package com.hz.hkrt.oem.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    private Unbinder unbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bindings are cleared together with the view, which can be destroyed while the fragment
        // itself lives on; bound fields must not be used from here until onCreateView runs again.
        unbinder.unbind();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();
}
