/*
 * Base for pager pages. It inflates getLayoutId, binds ButterKnife views and passes the root to
 * initView, then calls onFragmentResume on every onResume. Subclasses override onFragmentResume to
 * reload each time the page becomes current; the base version only logs.
 */
package com.hz.hkrt.oem.common.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * ViewPager 里的页面: 配合 BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, 只有当前页会 onResume,
 * 所以每次切到该页 (或回到前台) 都会调用 onFragmentResume.
 */
public abstract class BaseLazyLoadingFragment extends Fragment {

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
        View root = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, root);
        initView(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    protected void onFragmentResume() {
        // getLogTag is called twice; if it returns null, the tag falls back to the class's simple
        // name.
        Log.d(getLogTag() == null ? getClass().getSimpleName() : getLogTag(), "onFragmentResume");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected abstract String getLogTag();

    protected abstract int getLayoutId();

    protected abstract void initView(View root);
}
