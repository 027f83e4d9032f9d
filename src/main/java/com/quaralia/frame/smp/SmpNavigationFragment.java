/*
 * Switches the frgContent container between a mail fragment and a notice fragment using two
 * buttons. Each click looks up both fragments by the tags mail and notice and hides the other one
 * if it is present. It then shows the wanted fragment if it was already added, or adds it under
 * its tag the first time. One transaction is committed per click.
 */
package com.quaralia.frame.smp;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quaralia.zwxj.R;

/**
 * 单Activity定义多个Fragment
 *
 * 1.确定Activity
 * 2.确定Fragment
 * 3.定义他们的容器
 * 4.协调Fragment的切换：相关按钮点击切换对应的内容。
 *
 */
public class SmpNavigationFragment extends Fragment implements View.OnClickListener {
    Button btn1, btn2;
    /**
     * New instances are made in each onCreateView; they are used only when the tag lookup finds no
     * fragment yet.
     */
    SmpMailFragment mailFragment;
    SmpNoticeFragment noticeFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.smp_navigation_fragment,container,false);
        btn1 = (Button) view.findViewById(R.id.btn1);
        btn2 = (Button) view.findViewById(R.id.btn2);

        mailFragment = new SmpMailFragment();
        noticeFragment = new SmpNoticeFragment();

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        //把Fragment添加到Activity里面去，FragmentTransaction
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        // The tags, not these fields, decide what is already added, so the manager's own instances
        // are the ones hidden or shown.
        Fragment mail = getFragmentManager().findFragmentByTag("mail");
        Fragment notice = getFragmentManager().findFragmentByTag("notice");
        if (v == btn1) {
            //实现逻辑：先判断是否已经添加
            //添加：Add,    替换：replace      隐藏：Hide     显示：Show
            if(mail!=null){
                Log.i("tag","Has Mail Tag");
                if (notice != null) {
                    transaction.hide(notice);
                }
                transaction.show(mail);
            } else {
                if (notice != null) {
                    transaction.hide(notice);
                }
                transaction.add(R.id.frgContent, mailFragment, "mail");
            }
        } else {
            // Any click that is not on btn1 counts as btn2, since only these two buttons use this
            // listener.
            if (notice != null) {
                Log.i("tag", "Has notice Tag");
                if (mail != null) {
                    transaction.hide(mail);
                }
                transaction.show(notice);
            } else {
                if (mail != null) {
                    transaction.hide(mail);
                }
                transaction.add(R.id.frgContent, noticeFragment, "notice");
            }
        }
        //提交事务
        transaction.commit();
    }

}
