/*
 * Background thread that sets the menu's progress to 1 for a fresh start or 2 when resumed, then
 * marks it loaded. If either call throws, the menu shows an error and notifyWaiter releases a
 * caller waiting in GameCanvas.launch.
 */
package unnamed;

final class LoaderThread extends Thread {
        private final GameMenu game;
        private final boolean resumed;

        LoaderThread(GameMenu gameMenu, boolean resumed) {
            this.game = gameMenu;
            this.resumed = resumed;
        }

        @Override
        public final void run() {
            try {
                if (!resumed) {
                	GameMenu.setProgress(game, 1);
                } else {
                	GameMenu.setProgress(game, 2);
                }

                GameMenu.setLoaded(game, resumed);
            } catch (Exception ex) {
                ex.printStackTrace();

                GameMenu.showError(game);
                GameCanvas.notifyWaiter();
            }
        }
    }
