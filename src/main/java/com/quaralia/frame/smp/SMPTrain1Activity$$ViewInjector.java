/*
 * Binds the btTest view of SMPTrain1Activity to its showTitle method: inject finds the view in the
 * given source and sets a debouncing click listener that calls showTitle on the target.
 */
package com.quaralia.frame.smp;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.zwxj.R;

//将用到的控件注入到类里面，就是注入里面相关的事件，如控件点击事件
public class SMPTrain1Activity$$ViewInjector<T extends SMPTrain1Activity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is used in the failure that findRequiredView raises when btTest
        // is absent, so the layout must contain that id.
        view = finder.findRequiredView(source, R.id.btTest, "method 'showTitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showTitle();
            }
        });
    }

    /**
     * Empty because inject stores no views in fields of the target.
     */
    @Override
    public void reset(T target) {
    }
}
