// Stand-in for the haibison android-lockpattern library's screen. Instead of a dot grid it shows
// an EditText (android.R.id.edit) and an OK button (android.R.id.button1) where the pattern is
// typed as characters. Create mode returns RESULT_OK with EXTRA_PATTERN = the typed chars; compare
// mode returns RESULT_OK when they equal the given pattern, else RESULT_FAILED; Back returns
// RESULT_CANCELED.
package haibison.android.lockpattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Arrays;

public class LockPatternActivity extends Activity {
    public static final String ACTION_CREATE_PATTERN = "haibison.android.lockpattern.CREATE_PATTERN";
    public static final String ACTION_COMPARE_PATTERN = "haibison.android.lockpattern.COMPARE_PATTERN";
    public static final String EXTRA_PATTERN = "haibison.android.lockpattern.PATTERN";
    public static final int RESULT_FAILED = 2;

    public static Intent newIntentToCreatePattern(Context context) {
        return new Intent(ACTION_CREATE_PATTERN, null, context, LockPatternActivity.class);
    }

    public static Intent newIntentToComparePattern(Context context, char[] pattern) {
        return new Intent(ACTION_COMPARE_PATTERN, null, context, LockPatternActivity.class)
                .putExtra(EXTRA_PATTERN, pattern);
    }

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setId(android.R.id.edit);
        layout.addView(input);
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }

    private void submit() {
        char[] typed = input.getText().toString().toCharArray();
        if (typed.length == 0) {
            return;
        }
        if (ACTION_CREATE_PATTERN.equals(getIntent().getAction())) {
            // One entry is enough here, unlike the library, which has the pattern drawn twice to
            // confirm it.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATTERN, typed));
        } else if (Arrays.equals(typed, getIntent().getCharArrayExtra(EXTRA_PATTERN))) {
            setResult(RESULT_OK);
        } else {
            // One mismatch fails at once here, unlike the library, which allows retries first.
            setResult(RESULT_FAILED);
        }
        finish();
    }
}
