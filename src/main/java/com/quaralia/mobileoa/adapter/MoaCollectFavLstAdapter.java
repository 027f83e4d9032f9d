/*
 * Binds a list of favourite records to rows of a ListView, showing an icon, a type label, a title
 * and a creation date for each. getView reuses recycled rows through a ViewHolder stored in the
 * view tag, so the child views are looked up only once per inflated row. The FavType code picks
 * the icon and the label.
 */
package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.mobileoa.model.MoaFavMoedl;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：个人收藏
 */
public class MoaCollectFavLstAdapter extends BaseAdapter {
    List<MoaFavMoedl> mdata = new ArrayList<MoaFavMoedl>();
    Context context;

    public MoaCollectFavLstAdapter(Context con, List<MoaFavMoedl> _list) {
        // The field refers to the caller's list itself, so changes the caller makes to that list
        // appear after notifyDataSetChanged.
        mdata = _list;
        context = con;
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the MoaFavMoedl, so callers that need the record must index
        // their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mholder;
        // A null convertView means the ListView has no row to recycle, so a new row is inflated
        // and its holder is attached as the tag; otherwise the tag from the earlier inflation is
        // reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.moa_collect_favlist_adapter, null);
            mholder = new ViewHolder();
            mholder.imageView = (ImageView) convertView.findViewById(R.id.ivIcoImg);
            mholder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            mholder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            mholder.tvType = (TextView) convertView.findViewById(R.id.tvType);
            convertView.setTag(mholder);
        }
        else {
            mholder = (ViewHolder) convertView.getTag();
        }
        MoaFavMoedl fav = mdata.get(position);
        int imgid = R.drawable.img_collect_other;
        // FavType is compared with equals, so every item needs a non-null FavType. "2" maps to the
        // web-info icon, "1" to the mail icon, and any other value keeps the default icon with the
        // label "Url".
        if (fav.FavType.equals("2")) {
            imgid = R.drawable.img_collect_webinfo;
            mholder.tvType.setText("分类信息");
        }
        else if (fav.FavType.equals("1")) {
            imgid = R.drawable.img_collect_mail;
            mholder.tvType.setText("邮件");
        }
        else {
            mholder.tvType.setText("Url");
        }
        mholder.imageView.setImageResource(imgid);
        mholder.tvTitle.setText(fav.FavName);
        mholder.tvDate.setText(fav.CreatDate);

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView tvTitle, tvDate, tvType;
    }
}
