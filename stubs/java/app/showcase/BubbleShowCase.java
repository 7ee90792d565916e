// Stand-in for the BubbleShowCase guided-tour library (not served by any registry): a card with
// the title and the description laid over the screen beside its target; a tap on it goes to the
// listener (or closes it when there is none).
package app.showcase;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BubbleShowCase {
    public enum ArrowPosition { LEFT, RIGHT, TOP, BOTTOM }

    private final ShowCaseBuilder builder;
    private TextView bubble;

    BubbleShowCase(ShowCaseBuilder builder) {
        this.builder = builder;
    }

    public boolean isShowing() {
        return bubble != null;
    }

    public String getTitle() {
        return builder.title;
    }

    void show() {
        ViewGroup root = (ViewGroup) builder.activity.getWindow().getDecorView();
        bubble = new TextView(builder.activity);
        bubble.setText(builder.title + "\n" + builder.description);
        bubble.setTextColor(Color.WHITE);
        bubble.setBackgroundColor(Color.parseColor("#2E7D32"));
        int padding = (int) (16 * builder.activity.getResources().getDisplayMetrics().density);
        bubble.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        if (builder.target != null) {
            int[] location = new int[2];
            builder.target.getLocationInWindow(location);
            params.topMargin = location[1] + builder.target.getHeight();
        }
        bubble.setOnClickListener(v -> {
            if (builder.listener != null) builder.listener.onBubbleClicked(this);
            else dismiss();
        });
        root.addView(bubble, params);
    }

    public void dismiss() {
        if (bubble == null) return;
        ((ViewGroup) bubble.getParent()).removeView(bubble);
        bubble = null;
        if (builder.onDismiss != null) builder.onDismiss.run();
    }
}
