/*
 * Binds the invest-and-travel screen's views to its fields and wires their events. inject looks up
 * each view by id in source, casts it to the field's type and stores it on target. It also
 * attaches listeners that forward to the target's handler methods. reset sets the six view fields
 * back to null, so target must not use them after that; listeners already set on the views stay in
 * place.
 */
package com.quaralia.zwxj.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.zwxj.R;

public class ZWXJInvestAndTravelActivity$$ViewInjector<T extends ZWXJInvestAndTravelActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted text names the
        // field or method in that failure. castView likewise names the field when the view has the
        // wrong type.
        view = finder.findRequiredView(source, R.id.zwxj_iat_headimg, "field 'ivHead'");
        target.ivHead = (ImageView) finder.castView(view, R.id.zwxj_iat_headimg, "field 'ivHead'");
        view = finder.findRequiredView(source, R.id.zwxj_invest_tv, "field 'tvInvest' and method 'onClickInvest'");
        target.tvInvest = (TextView) finder.castView(view, R.id.zwxj_invest_tv, "field 'tvInvest'");
        // The debouncing listener ignores repeat clicks that come before it re-arms, so a rapid
        // double tap calls onClickInvest once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickInvest(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.zwxj_travel_tv, "field 'tvTravel' and method 'onClickTravel'");
        target.tvTravel = (TextView) finder.castView(view, R.id.zwxj_travel_tv, "field 'tvTravel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickTravel(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.zwxj_invest_line, "field 'lineInvest'");
        target.lineInvest = (LinearLayout) finder.castView(view, R.id.zwxj_invest_line, "field 'lineInvest'");
        view = finder.findRequiredView(source, R.id.zwxj_iat_swipeRefreshLayout, "field 'srl'");
        target.srl = (SwipeRefreshLayout) finder.castView(view, R.id.zwxj_iat_swipeRefreshLayout, "field 'srl'");
        view = finder.findRequiredView(source, R.id.zwxj_iat_lv, "field 'lv' and method 'onItemClick'");
        target.lv = (ListView) finder.castView(view, R.id.zwxj_iat_lv, "field 'lv'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The item listener is not debounced. It passes parent, row view, position and row id
            // straight to onItemClick.
            @Override public void onItemClick(
                    AdapterView<?> p0,
                    View p1,
                    int p2,
                    long p3
            ) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });
    }

    @Override public void reset(T target) {
        target.ivHead = null;
        target.tvInvest = null;
        target.tvTravel = null;
        target.lineInvest = null;
        target.srl = null;
        target.lv = null;
    }
}
