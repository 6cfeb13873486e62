/*
 * Abstract fragment base that splits setup into two hooks. onCreateView returns whatever initView
 * builds from the inflater, and onActivityCreated later calls initData with the saved state, so a
 * subclass's views already exist when initData runs.
 */
package com.gs.toolmall.widgets.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Fragment 基类：子类在 initView 中生成界面，在 initData 中加载数据
 */
public abstract class BaseFragment extends Fragment {

    public BaseFragment() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container and the saved state are not passed on to initView.
        return initView(inflater);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * 生成界面
     */
    public abstract View initView(LayoutInflater inflater);

    /**
     * 加载数据
     */
    public abstract void initData(Bundle savedInstanceState);
}
