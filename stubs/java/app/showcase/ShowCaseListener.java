// Stand-in for the BubbleShowCase guided-tour library (not served by any registry): what a bubble
// reports back to the screen.
package app.showcase;

public interface ShowCaseListener {
    void onNextBubble(BubbleShowCase bubbleShowCase);

    void onPreviousBubble(BubbleShowCase bubbleShowCase);

    void onBubbleClicked(BubbleShowCase bubbleShowCase);

    void onBubbleSkipped(BubbleShowCase bubbleShowCase);
}
