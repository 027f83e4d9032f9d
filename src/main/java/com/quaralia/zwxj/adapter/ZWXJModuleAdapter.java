/*
 * Shows module entries as icon-and-name cells, and starts each module's activity on tap. A click
 * listener that holds the position is attached every time a cell is bound, so reused views always
 * point at their current item. A module with no target class shows a short notice instead. The
 * "咨询建议" module opens the login screen unless the stored login flag is "1".
 */
package com.quaralia.zwxj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.info.ZWXJConfigKey;
import com.quaralia.zwxj.main.ZWXJLoginActivity;
import com.quaralia.zwxj.model.ZWXJModuleModel;

import java.util.List;

public class ZWXJModuleAdapter extends BaseAdapter {

    private Context context;
    private List<ZWXJModuleModel> list;

    public ZWXJModuleAdapter(Context context, List<ZWXJModuleModel> list) {
        super();
        this.context = context;
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.zwxj_main_module_item, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.zwxj_module_icon);
            holder.tv = (TextView) convertView.findViewById(R.id.zwxj_module_name);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZWXJModuleModel model = list.get(position);
        holder.iv.setImageResource(model.icon);
        holder.tv.setText(model.name);
        
        // The listener is replaced on each bind, because a reused view would otherwise keep the
        // listener of an earlier position.
        convertView.findViewById(R.id.zwxj_module_rl).setOnClickListener(new ModuleOnClickListener(position));
        return convertView;
    }

    public class ViewHolder {
        public ImageView iv;
        public TextView tv;
    }

    /**
     * Keeps the position, not the model, so the item is read from the list only when the click
     * happens.
     */
    class ModuleOnClickListener implements View.OnClickListener {

        // 当前模块在数组中的位置
        private int postion;

        public ModuleOnClickListener(int postion) {
            this.postion = postion;
        }

        @Override
        public void onClick(View v) {
            // A null cls marks a module that has no screen yet; a short notice is shown instead of
            // starting an activity.
            if (list.get(postion).cls != null) {
                // Only this module checks login. Any config value other than "1" sends the user to
                // ZWXJLoginActivity, and the module itself does not open.
                if (list.get(postion).name.equals("咨询建议")
                        && !FrmDBService.getConfigValue(ZWXJConfigKey.UserIsLogin).equals("1")) {
                    Intent intent = new Intent(context, ZWXJLoginActivity.class);
                    context.startActivity(intent);
                }
                else {
                    // The target activity gets the module name as "viewtitle" and its catenum as
                    // "subjectId".
                    Intent intent = new Intent(context, list.get(postion).cls);
                    intent.putExtra("viewtitle", list.get(postion).name);
                    intent.putExtra("subjectId", list.get(postion).catenum);
                    context.startActivity(intent);
                }
            }
            else {
                EpointToast.showShort(context, "建设中...");
            }
        }

    }
}
