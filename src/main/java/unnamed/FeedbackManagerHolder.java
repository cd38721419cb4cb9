/*
 * Holds the FeedbackManager singleton, created when this class is first initialized.
 */
package unnamed;

class FeedbackManagerHolder {

    static FeedbackManager instance = new FeedbackManager();

    private FeedbackManagerHolder() {
    }
}
