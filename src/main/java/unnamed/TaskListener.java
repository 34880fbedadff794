package unnamed;

/**
 * Told how a background task ended.
 */
public interface TaskListener {

    /**
     * SubmitScoreScreen shows scoreSent here and scoreNotSent on onFailure.
     */
    void onSuccess();

    void onFailure();
}
