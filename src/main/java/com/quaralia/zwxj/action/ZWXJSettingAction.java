/*
 * Builds the three rows of the settings list (font size, clear cache, software update) and handles
 * their clicks. The news font size is stored in FrmDBService under News_Fontsize as a px string.
 * The constructor and chooseFont both turn that value into a size label or a dialog index. Picking
 * a size writes the px value back, then passes the new label to the hosting ZWXJSettingActivity.
 * Clearing the cache empties two stored cache values and both ImageLoader caches.
 */
package com.quaralia.zwxj.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.quaralia.frame.action.FRMUpdateAction;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.androidmobile.core.phoneutil.PhoneHelp;
import com.quaralia.mobileoa.model.SetItem;
import com.quaralia.zwxj.info.ZWXJConfigKey;
import com.quaralia.zwxj.main.ZWXJSettingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ZWXJSettingAction {

    Activity activity;
    /**
     * Last px value read from or written to News_Fontsize, such as "14px".
     */
    String currentFont;
    /**
     * Size label shown on the font row; it stays at the medium label when the stored value is not
     * one of the three known sizes.
     */
    String FontType = "中号";

    /**
     * Reads the stored size once, so the font row shows the current label when initSetItem runs;
     * it assumes the stored value is not null.
     */
    public ZWXJSettingAction(Activity activity) {
        this.activity = activity;
        currentFont = FrmDBService.getConfigValue(ZWXJConfigKey.News_Fontsize);
        // Maps "14px", "16px" and "18px" to the small, medium and large labels; any other value
        // keeps the default.
        if (currentFont.equals("16px")) {
            FontType = "中号";
        } else if (currentFont.equals("14px")) {
            FontType = "小号";
        } else if (currentFont.equals("18px")) {
            FontType = "大号";
        }
    }

    /**
     * 生成列表
     * 
     * @return
     */
    public List<SetItem> initSetItem() {
        // Rows come back in display order (font, cache, update), each with its own click callback.
        List<SetItem> itemList = new ArrayList<SetItem>();
        // 字体
        SetItem fontSizeItem = new SetItem("字体大小", FontType, new SetItem.SetItemClickListener() {

            @Override
            public void click() {
                chooseFont();
            }
        });
        itemList.add(fontSizeItem);
        // 缓存
        SetItem clearCacheItem = new SetItem("清除缓存", null, new SetItem.SetItemClickListener() {
            @Override
            public void click() {
                clearCache();
            }
        });
        itemList.add(clearCacheItem);
        // 更新
        SetItem updateItem = new SetItem("软件更新", null, new SetItem.SetItemClickListener() {

            @Override
            public void click() {
                // The callback passed here runs only when the update check finds no newer version,
                // and it shows a short toast.
                FRMUpdateAction.updateActionDeal(activity, new FRMUpdateAction.NewestDeal() {

                    @Override
                    public void deal() {
                        Toast.makeText(activity, "当前已经是最新版本", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Puts the installed version name in the update row's tips, for example "当前版本V" followed
        // by the version name.
        updateItem.tips = "当前版本V" + PhoneHelp.getVersionName(activity);
        itemList.add(updateItem);

        return itemList;
    }

    // 修改字体大小
    private void chooseFont() {
        // Index into the small, medium, large choices; it defaults to 1 (medium) when the stored
        // value is unknown.
        int checkedItem = 1;
        // Reads the value again so the dialog marks what is stored now, not what the constructor
        // saw.
        currentFont = FrmDBService.getConfigValue(ZWXJConfigKey.News_Fontsize);
        if (currentFont.equals("16px")) {
            checkedItem = 1;
        } else if (currentFont.equals("14px")) {
            checkedItem = 0;
        } else if (currentFont.equals("18px")) {
            checkedItem = 2;
        }
        new AlertDialog.Builder(activity)
        .setTitle("选择字体大小")
        .setSingleChoiceItems(new String[] { "小号" , "中号", "大号" }, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Converts the chosen index back into a px value and label, for example index 2
                // gives "18px" and the large label.
                if (which == 0) {
                    currentFont = "14px";
                    FontType = "小号";
                } else if (which == 1) {
                    currentFont = "16px";
                    FontType = "中号";
                } else if (which == 2) {
                    currentFont = "18px";
                    FontType = "大号";
                }
                // The value is saved before the dialog closes; the activity must be a
                // ZWXJSettingActivity, or the cast on the next line fails.
                FrmDBService.setSecurityValue(ZWXJConfigKey.News_Fontsize, currentFont);
                dialog.dismiss();
                ((ZWXJSettingActivity) activity).refreshFont(FontType);

            }
        }).create().show();

    }

    // 清除缓存
    private void clearCache() {
            // Empties the two stored news caches, then clears the disk and memory image caches. A
            // toast is shown once all four steps have run.
            FrmDBService.setSecurityValue(ZWXJConfigKey.NewsList_Cache, "");
            FrmDBService.setSecurityValue(ZWXJConfigKey.NewsListPic_Cache, "");
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().clearMemoryCache();

            Toast.makeText(activity, "清除缓存成功", Toast.LENGTH_SHORT).show();

    }
}
