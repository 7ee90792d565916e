// Stand-in for the BubbleShowCase guided-tour library (not served by any registry): the settings
// of one bubble.
package app.showcase;

import android.app.Activity;
import android.view.View;

public class ShowCaseBuilder {
    final Activity activity;
    String title = "";
    String description = "";
    View target;
    BubbleShowCase.ArrowPosition arrowPosition = BubbleShowCase.ArrowPosition.TOP;
    ShowCaseListener listener;
    Runnable onDismiss;

    public ShowCaseBuilder(Activity activity) {
        this.activity = activity;
    }

    public ShowCaseBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShowCaseBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public ShowCaseBuilder setTarget(View target) {
        this.target = target;
        return this;
    }

    /**
     * The position is stored only, since this stub's bubble draws no arrow, unlike the library,
     * which draws its arrow on that side.
     */
    public ShowCaseBuilder setArrowPosition(BubbleShowCase.ArrowPosition arrowPosition) {
        this.arrowPosition = arrowPosition;
        return this;
    }

    public ShowCaseBuilder setListener(ShowCaseListener listener) {
        this.listener = listener;
        return this;
    }

    public BubbleShowCase show() {
        BubbleShowCase bubble = new BubbleShowCase(this);
        bubble.show();
        return bubble;
    }
}
