/*
 * Shows network-disk entries in a ListView with two row layouts: a folder row with only a name,
 * and a file row with an icon, name, size and upload date. getItemViewType sorts each entry by its
 * IsFolder flag, and getView inflates, or takes from the view tag, the holder that matches that
 * type before filling it in. File icons and formatted sizes come from a MOANetDiskAction built
 * from the adapter's context.
 */
package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.mobileoa.action.MOANetDiskAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.model.MoaNetDiskFileInfoModel;
import com.quaralia.zwxj.R;

import java.util.List;

/**
 * 功能：网盘adapter
 */
public class MoaNetDiskFileAdapter extends BaseAdapter {
    List<MoaNetDiskFileInfoModel> mdata;
    Context context;
    MOANetDiskAction netDiskAction;

    public MoaNetDiskFileAdapter(List<MoaNetDiskFileInfoModel> _mdata, Context _mcontent) {
        this.mdata = _mdata;
        this.context = _mcontent;
        // The context is cast to MOABaseActivity, so the adapter must be built with such an
        // activity; any other Context throws ClassCastException here.
        this.netDiskAction = new MOANetDiskAction((MOABaseActivity) _mcontent);
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), so the
        // ListView keeps a separate recycle pool for each layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        MoaNetDiskFileInfoModel mo = mdata.get(position);
        // An IsFolder value of exactly "1" gives type 0 (folder). Any other non-null value gives
        // type 1 (file).
        return mo.IsFolder.equals("1") ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only one of the two holders is set on each call, the one matching the type. The other
        // stays null and is never touched.
        ViewHolder holder0 = null;
        ViewHolder holder1 = null;
        MoaNetDiskFileInfoModel mo = mdata.get(position);
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    holder0 = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.moa_netdisk_folder_adapter, null);
                    holder0.ivIco = (ImageView) convertView.findViewById(R.id.ivImg);
                    holder0.tvName = (TextView) convertView.findViewById(R.id.tvFileName);
                    convertView.setTag(holder0);
                    break;
                case 1:
                    holder1 = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.moa_netdisk_file_adapter, null);
                    holder1.ivIco = (ImageView) convertView.findViewById(R.id.ivImg);
                    holder1.tvName = (TextView) convertView.findViewById(R.id.tvFileName);
                    holder1.tvDateTime = (TextView) convertView.findViewById(R.id.tvFielDate);
                    holder1.tvFileSize = (TextView) convertView.findViewById(R.id.tvFileSize);
                    convertView.setTag(holder1);
                    break;
            }
        }
        else {
            // A recycled convertView always comes from the pool for the same view type, so casting
            // its tag to the holder for this type is consistent.
            switch (type) {
                case 0:
                    holder0 = (ViewHolder) convertView.getTag();
                    break;
                case 1:
                    holder1 = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case 0:
                holder0.tvName.setText(mo.Name);
                break;
            case 1:
                // The icon depends only on the file name, which MOANetDiskAction turns into a
                // bitmap.
                holder1.ivIco.setImageBitmap(netDiskAction.getImgByFileName(mo.Name));
                holder1.tvName.setText(mo.Name);
                // FileLength is a string parsed as a long, so it must hold a decimal number;
                // otherwise Long.parseLong throws NumberFormatException while the row is drawn.
                holder1.tvFileSize.setText(MOANetDiskAction.FormetFileSize(Long.parseLong(mo.FileLength)));
                holder1.tvDateTime.setText(mo.UpLoadDate);
                break;
        }

        return convertView;
    }

    class ViewHolder {
        ImageView ivIco;
        TextView tvName, tvDateTime, tvFileSize;
    }

}
