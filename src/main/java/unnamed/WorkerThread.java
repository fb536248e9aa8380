/*
 * Calls AdService.restartAds on a separate thread, passing the owner and the restart flag given at
 * construction.
 */
package unnamed;

final class WorkerThread extends Thread {
    private final boolean restart;
    private final AdService owner;

    WorkerThread(final AdService owner, final boolean restart) {
        this.owner = owner;
        this.restart = restart;
    }

    public final void run() {
        AdService.restartAds(this.owner, this.restart);
    }
}
