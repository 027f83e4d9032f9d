/*
 * Base fragment that applies the theme's navigation-bar defaults and network-status display, and
 * offers a helper to scale a drawable resource to the screen width. The helper keeps the aspect
 * ratio.
 */
package com.quaralia.mobileoa.actys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.Display;

import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.app.BaseFragment;

public class MOABaseFragment extends BaseFragment {

    @Override
    public void initNB() {
        ThemeConfig.setDefaultViewConfig(getNbBar(), getActivity());
    }

    public void showNetStatus() {
        showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
    }

    /**
     * 图片宽度适应屏幕
     *
     * @param imgid 图片资源id
     * @return 缩放后的图片
     */
    public Bitmap getImageBitMap(int imgid) {
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), imgid);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 设置想要的大小
        int newWidth = display.getWidth();
        float scaleWidth = ((float) newWidth) / width;

        // This is integer arithmetic, so newHeight is truncated before scaleHeight is derived from
        // it.
        int newHeight = (int) (display.getWidth() * height / width);

        float scaleHeight = ((float) newHeight) / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                true);
        return newbm;
    }
}
