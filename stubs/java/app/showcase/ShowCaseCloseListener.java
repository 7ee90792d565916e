// Stand-in for the BubbleShowCase guided-tour library (not served by any registry): the listener
// that closes the bubble whatever the user does with it.
package app.showcase;

public class ShowCaseCloseListener implements ShowCaseListener {
    @Override
    public void onNextBubble(BubbleShowCase bubbleShowCase) {
        bubbleShowCase.dismiss();
    }

    @Override
    public void onPreviousBubble(BubbleShowCase bubbleShowCase) {
        bubbleShowCase.dismiss();
    }

    @Override
    public void onBubbleClicked(BubbleShowCase bubbleShowCase) {
        bubbleShowCase.dismiss();
    }

    @Override
    public void onBubbleSkipped(BubbleShowCase bubbleShowCase) {
        bubbleShowCase.dismiss();
    }
}
