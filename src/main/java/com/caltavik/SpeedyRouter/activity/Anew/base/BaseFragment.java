/*
 * Abstract base fragment. onAttach caches the application, host activity, context and request
 * service. onCreateView inflates the layout from getLayoutID, binds ButterKnife and makes the root
 * view consume all touches. onDestroyView unbinds the views and unsubscribes every live entry in
 * subscribers. It then uses reflection to null the support Fragment's child FragmentManager field.
 */
package com.caltavik.SpeedyRouter.activity.Anew.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.socket.IRequestService;

import java.lang.reflect.Field;
import java.util.ArrayList;

import rx.Subscriber;

/**
 * 所有fragment的基类
 */
public abstract class BaseFragment extends Fragment implements View.OnTouchListener {

    protected TenApplication app;//全局的
    protected FragmentActivity activity;
    protected Context context;
    protected IRequestService requestService;
    protected final String simpleName = this.getClass().getSimpleName();
    protected final String TAG = simpleName;
    View rootView;
    /**
     * Subclasses add their Rx subscribers here; null entries are allowed and skipped when the view
     * is destroyed.
     */
    public ArrayList<Subscriber> subscribers;

    {
        subscribers = new ArrayList<>();
    }


    protected View getRootView() {
        return rootView;
    }

    /**
     * 返回当前继承类的 布局文件
     *
     * @return 布局id
     */
    public abstract int getLayoutID();

    //1、onAttach(Context)此时Fragment与Activity发生关联的时候调用，可以做一些初始化工作。
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        app = TenApplication.getApplication();
        this.activity = getActivity();
        requestService = app.getRequestService();
        // context is the attaching Activity passed in, while app comes from the static
        // TenApplication accessor.
        context = activity;
    }

    //2、onCreateView() 在这里 实例化 fragment 的 布局（加载布局和findViewById）。
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(this.getLayoutID(), container, false);
        ButterKnife.bind(this, rootView);
        // Together with onTouch returning true, touches on blank parts of the fragment do not
        // reach views underneath it.
        rootView.setOnTouchListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {

        ButterKnife.unbind(this);

        super.onDestroyView();
        for (Subscriber subscriber : subscribers) {
            if (subscriber != null) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.unsubscribe();
                }
            }
        }
        // 通过反射清空子 FragmentManager
        try {
            // Looks the field up by name on the support Fragment class. If the field is absent or
            // cannot be set, the exception is rethrown as a RuntimeException, which makes
            // onDestroyView throw.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    //消费触摸事件，不向下层传递
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return true;
    }
}
