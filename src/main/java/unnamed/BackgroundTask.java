/*
 * Starts SmsSendTask on a fresh thread each call, passing this object so the task can reach the
 * listener stored by setListener.
 */
package unnamed;

public final class BackgroundTask {

    TaskListener listener;



    public final void startTask(String message, String phoneNumber, int clearCount) {
        Thread backgroundThread = new Thread(new SmsSendTask(this, phoneNumber, message, clearCount));
        backgroundThread.start();
    }

    public final void setListener(TaskListener listener) {
        this.listener = listener;
    }
}
