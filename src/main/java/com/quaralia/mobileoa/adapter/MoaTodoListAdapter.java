/*
 * Binds to-do items to list rows, showing each item's title, sender display name and generation
 * date in three text views. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.mobileoa.model.MoaTodoHandleModel;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.List;

public class MoaTodoListAdapter extends BaseAdapter {
    /**
     * The empty list created here is replaced by the constructor's argument, so the adapter always
     * works on the caller's list.
     */
    List<MoaTodoHandleModel> mData = new ArrayList<MoaTodoHandleModel>();
    Context context;

    public MoaTodoListAdapter(List<MoaTodoHandleModel> _list, Context _context) {
        mData = _list;
        context = _context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the model, as the other adapters here also do.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHodler {
        TextView tvTitle, tvLeft, tvRight;
    }

    @Override
    public View getView(int i, View contentview, ViewGroup viewGroup) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        ViewHodler mholder;
        // Inflation and the three findViewById lookups happen only for new rows; recycled rows
        // take their holder from the tag.
        if (contentview == null) {
            mholder = new ViewHodler();
            contentview = mInflater.inflate(R.layout.moa_todolist_adapter, null);
            mholder.tvTitle = (TextView) contentview.findViewById(R.id.tvTodoAdapterTitle);
            mholder.tvLeft = (TextView) contentview.findViewById(R.id.tvTodoAdapterUser);
            mholder.tvRight = (TextView) contentview.findViewById(R.id.tvTodoAdapterTime);
            contentview.setTag(mholder);
        }
        else {
            mholder = (ViewHodler) contentview.getTag();
        }

        // The index i must be within mData, which holds as long as the list is not changed without
        // notifyDataSetChanged.
        MoaTodoHandleModel h = mData.get(i);
        mholder.tvTitle.setText(h.Title);
        mholder.tvLeft.setText(h.FromDispName);
        mholder.tvRight.setText(h.GenerateDate);

        return contentview;
    }

}
