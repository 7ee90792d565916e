// Stand-in for the BubbleShowCase guided-tour library (not served by any registry): bubbles shown
// one after another, the next when the previous is dismissed.
package app.showcase;

import java.util.ArrayList;
import java.util.List;

public class ShowCaseSequence {
    private final List<ShowCaseBuilder> bubbles = new ArrayList<>();

    public ShowCaseSequence add(ShowCaseBuilder builder) {
        bubbles.add(builder);
        return this;
    }

    public void start(int position) {
        if (position < 0 || position >= bubbles.size()) return;
        ShowCaseBuilder builder = bubbles.get(position);
        builder.onDismiss = () -> start(position + 1);
        builder.show();
    }
}
