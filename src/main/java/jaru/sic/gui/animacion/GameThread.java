package jaru.sic.gui.animacion;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Bucle de juego: actualiza y pinta la superficie a un ritmo fijo mientras running sea true.
 */
public class GameThread extends Thread {

	private static final long nNanosFotograma = 1000000000L / 30; // 30 fotogramas por segundo

	private volatile boolean running;
	private GameSurface gameSurface;
	private SurfaceHolder surfaceHolder;

	public GameThread(GameSurface gameSurface, SurfaceHolder surfaceHolder) {
		this.gameSurface = gameSurface;
		this.surfaceHolder = surfaceHolder;
	}

	@Override
	public void run() {
		while (running) {
			long nInicio = System.nanoTime();
			gameSurface.update();
			// Sin canvas (superficie no lista o destruida) solo se salta el pintado.
			Canvas canvas = surfaceHolder.lockCanvas();
			if (canvas != null) {
				try {
					gameSurface.draw(canvas);
				} finally {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			long nEspera = (nNanosFotograma - (System.nanoTime() - nInicio)) / 1000000;
			if (nEspera > 0) {
				try {
					Thread.sleep(nEspera);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

}
