// Stand-in for the qqtheme AndroidPicker base picker: a Dialog shown at the bottom of the screen,
// whose content the concrete picker builds.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Builds a title-less dialog from the subclass's content, docks it full-width at the bottom of the
 * screen, and shows it.
 */
public abstract class WheelPicker {
    public interface OnWheelListener<T> {
        void onSubmit(T result);
    }

    protected final Activity activity;
    private int animationStyle;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void showAtBottom() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(makeContentView(dialog));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (animationStyle != 0) {
            window.setWindowAnimations(animationStyle);
        }
        dialog.show();
    }

    protected abstract View makeContentView(Dialog dialog);
}
