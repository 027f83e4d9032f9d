// Stand-in for the qqtheme AndroidPicker option picker: the options are shown as a single-choice
// list (id android.R.id.list) with the selected one checked; tapping an option closes the dialog
// and submits {index} to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class OptionPicker extends WheelPicker {
    private String[] options = new String[0];
    private int selectedOption;
    private OnWheelListener<int[]> onWheelListener;

    public OptionPicker(Activity activity) {
        super(activity);
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public void setSelectedOption(int index) {
        selectedOption = index;
    }

    public void setOnWheelListener(OnWheelListener<int[]> listener) {
        onWheelListener = listener;
    }

    @Override
    protected View makeContentView(final Dialog dialog) {
        ListView list = new ListView(activity);
        list.setId(android.R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, options));
        list.setItemChecked(selectedOption, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (onWheelListener != null) {
                    onWheelListener.onSubmit(new int[]{position});
                }
            }
        });
        return list;
    }
}
