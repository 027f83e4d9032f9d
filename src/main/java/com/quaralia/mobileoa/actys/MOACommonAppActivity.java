/*
 * Shows a list of common apps fetched by a requestor and downloads an app's APK when its row is
 * tapped. onCreate shows progress and starts the requestor. Its refresh callback either shows the
 * network status on a null result, or stores the result in list and installs AppListAdapter and
 * the item click listener. The adapter and onItemClick both read list by position, so they rely on
 * it being set first. Each download target must stay inside the storage apps folder before
 * EpointBreakPointDownloader is started.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.net.EpointBreakPointDownloader;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOAGetCommonAppAction;
import com.quaralia.mobileoa.adapter.MOAIconAdapter;
import com.quaralia.mobileoa.model.MOACommonAppModel;
import com.quaralia.mobileoa.task.MOAGetCommonAppListRequestor;
import com.quaralia.zwxj.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 常用应用列表
 */
public class MOACommonAppActivity extends MOABaseActivity implements
                                                         AdapterView.OnItemClickListener {

    @InjectView(R.id.appList)
    ListView appList;
    List<MOACommonAppModel> list;
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        setLayout(R.layout.moa_appextend);
        showProgress();
        MOAGetCommonAppListRequestor requestor = new MOAGetCommonAppListRequestor();
        // Runs once the request finishes; a null result is handled as a failed fetch and leaves
        // the list empty.
        requestor.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object object) {
                hideProgress();
                if (object == null) {
                    showNetStatus();
                }
                else {
                    // list must be assigned before the adapter is set, because getCount and
                    // getView read it as soon as the ListView lays out.
                    list = (List<MOACommonAppModel>) object;
                    appList.setAdapter(new AppListAdapter());
                    appList.setOnItemClickListener(MOACommonAppActivity.this);
                }

            }
        };
        requestor.start();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MOACommonAppModel commonApp = list.get(i);
        String appDirPath = AppUtil.getStoragePath() + "/apps/";
        String apkPath = appDirPath + commonApp.name + ".apk";
        // The canonical check keeps the APK inside the apps folder: a name of "mail" gives
        // .../apps/mail.apk and the download proceeds, while "../mail" resolves to a path outside
        // the folder and the click is ignored.
        if (!isInsideFolder(new File(appDirPath), new File(apkPath))) {
            return;
        }
        EpointBreakPointDownloader downloader = new EpointBreakPointDownloader(getContext(),
                commonApp.url,
                apkPath);
        downloader.start();
    }

    private static boolean isInsideFolder(File folder, File file) {
        try {
            // The trailing separator stops a sibling such as .../apps2/x.apk from matching
            // .../apps; an IOException while resolving either path counts as outside.
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Caches a row's icon and title views; it is stored on the row view with setTag.
     */
    public class ViewHolder {
        public ImageView ivIcon;
        public TextView tvAppTitle;
    }

    class AppListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder as its tag, so findViewById runs only
            // when a new row is inflated.
            if (view == null) {
                holder = new ViewHolder();
                LayoutInflater mInflater = LayoutInflater.from(getContext());
                view = mInflater.inflate(R.layout.moa_appcommon_adapter, null);
                // 获得组件，实例化组件
                holder.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
                holder.tvAppTitle = (TextView) view.findViewById(R.id.tvAppTitle);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            MOACommonAppModel commonApp = list.get(i);
            // A relative icon value is loaded from under the platform address.
            String iconUrl = MOAGetCommonAppAction.getCommonAppIconURL(commonApp.icon);
            imageLoader.displayImage(iconUrl, holder.ivIcon, MOAIconAdapter.getImageLoaderOptions());
            holder.tvAppTitle.setText(commonApp.name);
            return view;
        }
    }
}
