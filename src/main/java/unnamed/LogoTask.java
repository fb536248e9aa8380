/*
 * Repaints the given GameScreen each time the timer fires this task.
 */
package unnamed;

import java.util.TimerTask;

final class LogoTask extends TimerTask
{
    public LogoTask(GameScreen view)
    {
        this.canvas=view;
    }
    
    public final void run()
    {
        canvas.repaint();
    }

    private GameScreen canvas;
}
