/*
 * Shows search results as rows with a title, an optional summary, and the part of the modified
 * date before the first space. The title and summary are passed through Html.fromHtml, so markup
 * in them is rendered rather than shown as text. Title height depends on whether a summary is
 * present, and is set on every bind so reused rows do not keep the last layout.
 */
package com.quaralia.zwxj.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.zwxj.R;
import com.quaralia.zwxj.model.ZWXJSearchListModel;

import java.util.List;

public class ZWXJSearchListAdapter extends BaseAdapter {

    private List<ZWXJSearchListModel> list;
    private Context context;

    public ZWXJSearchListAdapter(Context context, List<ZWXJSearchListModel> list) {
        super();
        this.list = list;
        this.context = context;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.zwxj_searchlist_item, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.search_news_title);
            holder.tvZy = (TextView) convertView.findViewById(R.id.search_news_zy);
            holder.tvDate = (TextView) convertView.findViewById(R.id.search_news_date);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZWXJSearchListModel model = list.get(position);
        // Html.fromHtml turns markup in the title into styled text.
        holder.tvTitle.setText(Html.fromHtml(model.title));
        // A blank summary, including one made only of spaces, counts as absent.
        if(model.summary.trim().length()>0)
        {
            
            // setLines(0) clears the fixed two-line height left by the other branch, and
            // setMaxLines(2) then lets the title take one or two lines.
            holder.tvTitle.setLines(0);
            holder.tvTitle.setMaxLines(2);
            holder.tvZy.setVisibility(View.VISIBLE);
            holder.tvZy.setText(Html.fromHtml(model.summary));
        }else{
            // With no summary, the title keeps exactly two lines and the summary view is hidden.
            holder.tvTitle.setLines(2);
            holder.tvZy.setVisibility(View.GONE);
        }
        // Keeps the text before the first space, or the whole value if it has none.
        holder.tvDate.setText(model.modified.split(" ")[0]);
        return convertView;

    }


public class ViewHolder {
    public TextView tvTitle;
    public TextView tvZy;
    public TextView tvDate;
}
}
