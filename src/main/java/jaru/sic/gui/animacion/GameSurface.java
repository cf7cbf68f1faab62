/*
 * Runs a full-screen state machine that shows one screen at a time: a splash, a digital clock,
 * animated scratch, top-five and top-eight screens, a runner-info card, a stopwatch, a results
 * screen and an about screen. surfaceCreated builds every screen and starts a GameThread. update
 * advances the current screen and, when that screen reports finished, moves to the next state;
 * draw paints only the current one. A touch sends any screen back to the clock and copies mode and
 * state into static fields of AScratch. A SoundPool loaded at construction plays a tick sound on
 * request.
 */
package jaru.sic.gui.animacion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jaru.ori.OScratch.R;
import jaru.sic.gui.android.AScratch;
import jaru.sic.logic.Categoria;
import jaru.sic.logic.Club;
import jaru.sic.logic.EliteParam;
import jaru.sic.logic.EstacionParam;
import jaru.sic.logic.RelojDigitalParam;

import java.util.ArrayList;

public class GameSurface extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Values 0 to 7 are screens shown while running; PARADO and DESTRUIDO are the only values for
	 * which update returns at once and setnEstado starts no new thread.
	 */
	public static final int ESTADO_SPLASH     = 0; // APP, en marcha
	public static final int ESTADO_RELOJ      = 1; // APP, en marcha
	public static final int ESTADO_RESULTADOS = 2; // APP, en marcha
	public static final int ESTADO_INFOCORREDOR = 3; // APP, en marcha
	public static final int ESTADO_CRONO      = 4; // APP, en marcha
	public static final int ESTADO_SCRATCH    = 5; // APP, en marcha
	public static final int ESTADO_TOP5       = 6; // APP, en marcha
	public static final int ESTADO_TOP8       = 7; // APP, en marcha

	public static final int ESTADO_PARADO     = 8; // APP, parada
	public static final int ESTADO_REANUDADO  = 9; // APP, volviendo a ejecutar

	public static final int ESTADO_DESTRUIDO  = 10; // APP destruida
	public static final int ESTADO_ACERCADE = 11; // En el Acerca de

	/**
	 * Volatile so that a state written on one thread, such as the UI thread in onTouchEvent, is
	 * seen by another thread reading it in update or draw.
	 */
	private volatile int nEstado = ESTADO_SPLASH;  // Estado actual de ejecución de la aplicación

	public static final int MODO_AUTO = 0;
	public static final int MODO_SEGUIMIENTO = 1;
	public static final int MODO_RESULTADOS  = 2;

	private volatile int nModo = MODO_AUTO;  // Modo de ejecución
	/**
	 * The mode that nModo is restored to when a touch or the end of the results screen returns to
	 * the clock.
	 */
	private volatile int nModoAnt = MODO_AUTO;  // Modo de ejecución ANTERIOR
	private int nPulsacion = 0;

	private GameThread gameThread;

	private AnimaScreen oSplash;

	private AnimaScreen oScratch;
	private AnimaScreen oTop5;
	private AnimaScreen oTop8;

	private RelojDigital oReloj;
	private Crono oCrono;
	private Resultados oResultados;
	private InfoCorredor oInfoCorredor;
	private AnimaScreen oAcercaDe;

	private AScratch oPadre;
	private RelojDigitalParam oConfReloj;

	private ArrayList<EstacionParam> aEstaciones;
	private ArrayList<EliteParam> aElites;
	private ArrayList<Categoria> aCategorias;
	private ArrayList<Club> aClubs;

	/**
	 * Maximum number of simultaneous streams, passed to both SoundPool constructors.
	 */
	private static final int MAX_STREAMS=100;
	private SoundPool oPoolSonido;
	private int nSonidoTick;
	/**
	 * Set by the load listener; until then reproducirSonidoTick plays nothing.
	 */
	private boolean bSonidoCargado;

	public GameSurface(Context context, AScratch poPadre) {
		super(context);

		oPadre = poPadre;

		// Make Game Surface focusable so it can handle events.
		this.setFocusable(true);
		// Set callback.
		this.getHolder().addCallback(this);

		initSoundPool();

		// Falls back to a default config and empty lists when AScratch has none, so these getters
		// return non-null values until a setter stores null.
		oConfReloj = AScratch.getoConfReloj();
		if (oConfReloj == null)
			oConfReloj = new RelojDigitalParam();
		aEstaciones = AScratch.getaEstaciones();
		if (aEstaciones == null)
			aEstaciones = new ArrayList<EstacionParam>();
		aElites = AScratch.getaElites();
		if (aElites == null)
			aElites = new ArrayList<EliteParam>();
		aCategorias = AScratch.getaCategorias();
		if (aCategorias == null)
			aCategorias = new ArrayList<Categoria>();
		aClubs = AScratch.getaClubs();
		if (aClubs == null)
			aClubs = new ArrayList<Club>();

	}

	public int getnEstado() {
		return nEstado;
	}

	/**
	 * PARADO and DESTRUIDO stop the loop and wait for it; DESTRUIDO also releases the sound pool.
	 * Any other value stops a running loop and starts a new GameThread on this holder.
	 */
	public void setnEstado(int nEstado) {
		this.nEstado = nEstado;
		if (nEstado == ESTADO_PARADO || nEstado == ESTADO_DESTRUIDO)
			pararHiloEjecucion();
		else {
			pararHiloEjecucion();
			// Create Game Loop Thread
			gameThread = new GameThread(this, this.getHolder());
			if (gameThread != null) {
				gameThread.setRunning(true);
				gameThread.start();
			}
		}
		// The pool is released only after pararHiloEjecucion has joined the loop thread.
		if (nEstado == ESTADO_DESTRUIDO)
			oPoolSonido.release();
	}

	public int getnModo() {
		return nModo;
	}

	public void setnModo(int nModo) {
		this.nModo = nModo;
	}

	public int getnModoAnt() {
		return nModoAnt;
	}

	public void setnModoAnt(int nModoAnt) {
		this.nModoAnt = nModoAnt;
	}

	public RelojDigitalParam getoConfReloj() {
		return oConfReloj;
	}

	public void setoConfReloj(RelojDigitalParam oConfReloj) {
		this.oConfReloj = oConfReloj;
		// Only the clock receives the new config; the runner-info, stopwatch and results screens
		// keep the one given to them in surfaceCreated. A null config is stored but not forwarded.
		if (oConfReloj != null) {
			if (oReloj != null)
				oReloj.setoConfig(oConfReloj);
		}
	}

	public ArrayList<EstacionParam> getaEstaciones() {
		return aEstaciones;
	}

	public void setaEstaciones(ArrayList<EstacionParam> aEstaciones) {
		this.aEstaciones = aEstaciones;
	}

	public ArrayList<EliteParam> getaElites() {
		return aElites;
	}

	public void setaElites(ArrayList<EliteParam> aElites) {
		this.aElites = aElites;
	}

	public ArrayList<Categoria> getaCategorias() {
		return aCategorias;
	}

	public void setaCategorias(ArrayList<Categoria> aCategorias) {
		this.aCategorias = aCategorias;
	}

	public ArrayList<Club> getaClubs() {
		return aClubs;
	}

	public void setaClubs(ArrayList<Club> aClubs) {
		this.aClubs = aClubs;
	}

	public InfoCorredor getoInfoCorredor() {
		return oInfoCorredor;
	}

	public void setoInfoCorredor(InfoCorredor oInfoCorredor) {
		this.oInfoCorredor = oInfoCorredor;
	}

	public AnimaScreen getoScratch() {
		return oScratch;
	}

	public void setoScratch(AnimaScreen oScratch) {
		this.oScratch = oScratch;
	}
	public AnimaScreen getoTop5() {
		return oTop5;
	}

	public void setoTop5(AnimaScreen oTop5) {
		this.oTop5 = oTop5;
	}
	public AnimaScreen getoTop8() {
		return oTop8;
	}

	public void setoTop8(AnimaScreen oTop8) {
		this.oTop8 = oTop8;
	}

	public Crono getoCrono() {
		return oCrono;
	}

	public void setoCrono(Crono oCrono) {
		this.oCrono = oCrono;
	}

	public Resultados getoResultados() {
		return oResultados;
	}

	public void setoResultados(Resultados oResultados) {
		this.oResultados = oResultados;
	}

	public AnimaScreen getoAcercaDe() {
		return oAcercaDe;
	}

	public void setoAcercaDe(AnimaScreen oAcercaDe) {
		this.oAcercaDe = oAcercaDe;
	}

	/**
	 * Advances only the current screen. Because the zones are separate if blocks checked in this
	 * order, a screen that finishes hands off within the same call: a finished splash sets RELOJ
	 * and restarts the clock, and the RELOJ block below then updates the clock at once. Scratch,
	 * top-five and top-eight lead to the runner-info card; that card, the stopwatch, results and
	 * about screens lead back to the clock. Nothing here leaves RELOJ. It relies on surfaceCreated
	 * having built the screens.
	 */
	public void update() {
		if (nEstado == ESTADO_DESTRUIDO || nEstado == ESTADO_PARADO)
			return;

		// Zona SPLASH
		if (nEstado == ESTADO_SPLASH) {
			if (!oSplash.isFinish())
				oSplash.update();
			else {
				nEstado = ESTADO_RELOJ;
				oReloj.reiniciar();
			}
		}

		// Zona RELOJ
		if (nEstado == ESTADO_RELOJ && !oReloj.isFinish())
			oReloj.update();

		// Zona SCRATCH
		if (nEstado == ESTADO_SCRATCH) {
			if (!oScratch.isFinish())
				oScratch.update();
			else {
				nEstado = ESTADO_INFOCORREDOR;
				oInfoCorredor.reiniciar();
			}
		}

		if (nEstado == ESTADO_TOP5) {
			if (!oTop5.isFinish())
				oTop5.update();
			else {
				nEstado = ESTADO_INFOCORREDOR;
				oInfoCorredor.reiniciar();
			}
		}

		if (nEstado == ESTADO_TOP8) {
			if (!oTop8.isFinish())
				oTop8.update();
			else {
				nEstado = ESTADO_INFOCORREDOR;
				oInfoCorredor.reiniciar();
			}
		}

		// Zona INFOCORREDOR
		if (nEstado == ESTADO_INFOCORREDOR) {
			if (!oInfoCorredor.isFinish())
				oInfoCorredor.update();
			else {
				nEstado = ESTADO_RELOJ;
				oReloj.reiniciar();
			}
		}

		// Zona CRONO
		if (nEstado == ESTADO_CRONO) {
			if (!oCrono.isFinish())
				oCrono.update();
			else {
				nEstado = ESTADO_RELOJ;
				oReloj.reiniciar();
			}
		}

		// Zona RESULTADOS
		if (nEstado == ESTADO_RESULTADOS) {
			if (!oResultados.isFinish())
				oResultados.update();
			else {
				// Restores the mode saved before results and writes it to both of AScratch's mode
				// fields, together with the new state.
				nModo = nModoAnt;
				nEstado = ESTADO_RELOJ;
				AScratch.setnModoEjecucion(nModo);
				AScratch.setnModoAnt(nModo);
				AScratch.setnEstadoEjecucion(nEstado);
				oReloj.reiniciar();
			}
		}

		// Zona ACERCADE
		if (nEstado == ESTADO_ACERCADE) {
			if (!oAcercaDe.isFinish())
				oAcercaDe.update();
			else {
				nEstado = ESTADO_RELOJ;
				oReloj.reiniciar();
			}
		}

	}

	@Override
	public void draw(Canvas canvas)  {
		super.draw(canvas);

		// Zona SPLASH
		if (nEstado == ESTADO_SPLASH)
			oSplash.draw(canvas);

		// Zona SCRATCH
		if (nEstado == ESTADO_SCRATCH)
			oScratch.draw(canvas);

		// Zona TOP5
		if (nEstado == ESTADO_TOP5)
			oTop5.draw(canvas);

		// Zona TOP8
		if (nEstado == ESTADO_TOP8)
			oTop8.draw(canvas);

		// Zona RELOJ
		if (nEstado == ESTADO_RELOJ)
			oReloj.draw(canvas);

		// Zona INFOCORREDOR
		if (nEstado == ESTADO_INFOCORREDOR)
			oInfoCorredor.draw(canvas);

		// Zona CRONO
		if (nEstado == ESTADO_CRONO)
			oCrono.draw(canvas);

		// Zona RESULTADOS
		if (nEstado == ESTADO_RESULTADOS)
			oResultados.draw(canvas);

		// Zona ACERCADE
		if (nEstado == ESTADO_ACERCADE)
			oAcercaDe.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the press starts any action; every other action returns false. The screens touched
		// here must already exist, as built by surfaceCreated.
		if(event.getAction() != MotionEvent.ACTION_DOWN)
			return false;
		int x = (int) event.getX();
		int y = (int) event.getY();

		// En pantalla de CRONO, o cualquier otra, se va a la de RELOJ
		switch (nEstado) {
			// Leaving the splash follows the same path as the other screens: restore the previous
			// mode, publish it to AScratch, mark the splash, scratch, runner-info, stopwatch and
			// results screens finished, and restart the clock.
			case ESTADO_SPLASH:
				nModo = nModoAnt;
				nEstado = ESTADO_RELOJ;
				AScratch.setnModoEjecucion(nModo);
				AScratch.setnModoAnt(nModo);
				AScratch.setnEstadoEjecucion(nEstado);
				oSplash.setFinish(true);
				oScratch.setFinish(true);
				oInfoCorredor.setFinish(true);
				oCrono.setFinish(true);
				oResultados.setFinish(true);
				nEstado = ESTADO_RELOJ;
				oReloj.reiniciar();
				break;
			// On the clock, a touch only marks the splash finished and the state stays RELOJ.
			case ESTADO_RELOJ:
				oSplash.setFinish(true);
				break;
			case ESTADO_INFOCORREDOR:
			case ESTADO_CRONO:
			case ESTADO_RESULTADOS:
			case ESTADO_TOP5:
			case ESTADO_TOP8:
			case ESTADO_ACERCADE:
			case ESTADO_SCRATCH:
				nModo = nModoAnt;
				nEstado = ESTADO_RELOJ;
				AScratch.setnModoEjecucion(nModo);
				AScratch.setnModoAnt(nModo);
				AScratch.setnEstadoEjecucion(nEstado);
				oSplash.setFinish(true);
				oScratch.setFinish(true);
				oInfoCorredor.setFinish(true);
				oCrono.setFinish(true);
				oResultados.setFinish(true);
				nEstado = ESTADO_RELOJ;
				oReloj.reiniciar();
				break;
		}
		// States without a case, such as PARADO, still report the press as handled.
		return true;
	}

	// Implements method of SurfaceHolder.Callback
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Rebuilds every screen each time the surface is created and restarts from the splash.
		// Each text screen takes the config held at this moment.
		Bitmap oImgIni = BitmapFactory.decodeResource(getResources(), R.drawable.cartel_marta_peq);
		oSplash = new AnimaScreen(this, oImgIni, 0, 0, 1, 1, 1, 1, 2000);
		nEstado = ESTADO_SPLASH;
		oSplash.reiniciar();

		Bitmap oImgAcerca = BitmapFactory.decodeResource(getResources(), R.drawable.sic_glacer);
		oAcercaDe = new AnimaScreen(this, oImgAcerca, 0, 0, 1, 1, 1, 1, 5000);

		Bitmap oImgScratch= BitmapFactory.decodeResource(getResources(), R.drawable.scratch_marta_min);
		oScratch = new AnimaScreen(this, oImgScratch, 0, 0, 3, 6, 1, 1, 500);

		Bitmap oImgTop5= BitmapFactory.decodeResource(getResources(), R.drawable.top5_marta_min);
		oTop5 = new AnimaScreen(this, oImgTop5, 0, 0, 3, 4, 2, 1, 500);

		Bitmap oImgTop8= BitmapFactory.decodeResource(getResources(), R.drawable.top8_marta_min);
		oTop8 = new AnimaScreen(this, oImgTop8, 0, 0, 3, 4, 2, 1, 500);

		// Create and start GameThread

		oReloj = new RelojDigital(this);
		oReloj.setoConfig(oConfReloj);

		oInfoCorredor = new InfoCorredor(this, 5000);
		oInfoCorredor.setoConfig(oConfReloj);

		oCrono = new Crono(this);
		oCrono.setoConfig(oConfReloj);

		oResultados = new Resultados(this, 5000);
		oResultados.setoConfig(oConfReloj);

		// Starts a fresh loop on the holder passed in; the previous loop is not stopped here, and
		// surfaceDestroyed is the call that stops it.
		gameThread = new GameThread(this, holder);
		if (gameThread != null) {
			gameThread.setRunning(true);
			gameThread.start();
		}
	}

	// Implements method of SurfaceHolder.Callback
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {
	}

	// Implements method of SurfaceHolder.Callback
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		pararHiloEjecucion();
	}

	/**
	 * Clears the running flag, then blocks until the loop thread ends, retrying the join after
	 * each interrupt, so that on return the thread has ended. With no thread it returns at once.
	 * The field keeps the ended thread, and joining it again returns immediately.
	 */
	public void pararHiloEjecucion(){
		boolean retry = true;
		if (gameThread != null)
			gameThread.setRunning(false);
		while (retry) {
			try {
				if (gameThread != null)
					gameThread.join();
				retry = false;
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void initSoundPool(){
		// API 21 and later build the pool with game-usage attributes; older versions use the
		// deprecated constructor with the music stream and quality 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {

			AudioAttributes audioAttrib = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.build();

			SoundPool.Builder builder= new SoundPool.Builder();
			builder.setAudioAttributes(audioAttrib).setMaxStreams(MAX_STREAMS);

			this.oPoolSonido = builder.build();
		} else {
			// ¡PRECAUCION! Deprecated en la API 21... pero
			// imprescindible para las anteriores...
			this.oPoolSonido = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		}

		// When Sound Pool load complete.
		this.oPoolSonido.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Set on any completion, whatever the status; the tick is the only sample loaded.
				bSonidoCargado = true;
			}
		});

		// Load the sound
		nSonidoTick = this.oPoolSonido.load(this.getContext(), R.raw.salidas, 1);
	}

	/**
	 * Plays the tick at full volume on both channels, with priority 1, no loop and normal rate;
	 * before loading completes it does nothing.
	 */
	public void reproducirSonidoTick() {
		if(bSonidoCargado) {
			float leftVolumn = 1;
			float rightVolumn = 1;
			// Play sound of tick.
			this.oPoolSonido.play(this.nSonidoTick, leftVolumn, rightVolumn, 1, 0, 1f);
		}
	}

}
