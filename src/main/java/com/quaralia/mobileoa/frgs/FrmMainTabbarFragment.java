/*
 * Hosts the bottom tab bar and switches the content area between three tab fragments, each held
 * once in the static tabModels array. onCreateView publishes the instance through
 * mainTabbarFragment, builds one tab item view per model and shows tab 0; a tab tap then calls
 * changePage, which adds or shows the chosen fragment and hides the others. Fragments are found by
 * their class name used as tag, so each tab needs a different fragment class.
 */
package com.quaralia.mobileoa.frgs;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quaralia.frame.core.controls.FrmTabbar;
import com.quaralia.frame.core.controls.model.FrmTabIconModel;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.frgs.FrmMainContentFragment;
import com.quaralia.zwxj.frgs.FrmZwdtFragment;
import com.quaralia.zwxj.frgs.FrmZwywFragment;

public class FrmMainTabbarFragment extends Fragment implements FrmTabbar.FrmTabbarListener {

    /**
     * Set in onCreateView; FrmMainAppFragment uses it to put an unread count on a tab through
     * changeTips.
     */
    public static FrmMainTabbarFragment mainTabbarFragment;
    /**
     * Static so changePage can update the icons; it holds the bar from the latest onCreateView, so
     * changePage needs that to have run.
     */
    static FrmTabbar tabbar;
    public static FrmTabIconModel[] tabModels = new FrmTabIconModel[]{
            new FrmTabIconModel("首页", R.drawable.zwxj_maintab_home_normal, R.drawable.zwxj_maintab_home_selected, new FrmMainContentFragment()),
            new FrmTabIconModel("政务要闻", R.drawable.zwxj_maintab_zwyw_normal, R.drawable.zwxj_maintab_zwyw_selected, new FrmZwywFragment()),
            new FrmTabIconModel("政务大厅", R.drawable.zwxj_maintab_zwdt_normal, R.drawable.zwxj_maintab_zwdt_selected, new FrmZwdtFragment())
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainTabbarFragment = this;

        View view = inflater.inflate(R.layout.frm_maintabbarlayout, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.llTabbar);
        for (int i = 0; i < tabModels.length; i++) {
            // One item view per model, each with weight 1 so the tabs share the width equally.
            ll.addView(inflater.inflate(R.layout.frm_tabitem, null), lp);
        }
        tabbar = new FrmTabbar(ll, tabModels);
        tabbar.setSelectedColor(getResources().getColor(R.color.tab_text_color));
        tabbar.setTabbarListener(this);
        tabbar.create();
        setDefaultIndex(0);
        return view;
    }

    private void setDefaultIndex(int index) {
        setItem(index);
        tabbar.changeSelectedIcon(index);
    }

    public void changeTips(int index, String value) {
        tabbar.setItemTipsValue(index, value);
    }

    public void setItem(int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Adds the fragment only the first time; one already added is left as it is, shown or
        // hidden.
        if (!tabModels[index].fragment.isAdded()) {
            transaction.add(R.id.frgContent, tabModels[index].fragment, tabModels[index].fragment.getClass().getName());
            transaction.commit();
        }
    }

    @Override
    public void tabbarItemClickListener(int index) {
        changePage(getFragmentManager(), index);
    }

    public static void changePage(FragmentManager fragmentManager, int index) {
        Fragment fragment = fragmentManager.findFragmentByTag(tabModels[index].fragment.getClass().getName());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Not found by tag, the fragment is added under its class name; found, it is shown. The
        // other tabs are then hidden, each in its own transaction, so only the chosen tab stays
        // visible.
        if (fragment == null) {
            if (!tabModels[index].fragment.isAdded()) {
                transaction.add(R.id.frgContent, tabModels[index].fragment, tabModels[index].fragment.getClass().getName());
                transaction.commit();
            }
        } else {
            transaction.show(fragment);
            transaction.commit();
        }
        for (int i = 0; i < tabModels.length; i++) {
            if (i != index) {
                Fragment fm = fragmentManager.findFragmentByTag(tabModels[i].fragment.getClass().getName());
                if (fm != null) {
                    FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                    transaction1.hide(fm);
                    transaction1.commit();
                }
            }

        }
        tabbar.changeSelectedIcon(index);
    }
}
