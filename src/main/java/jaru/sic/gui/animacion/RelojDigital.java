/*
 * Draws a full-screen digital clock that shows the current time shifted back by a configured
 * offset, and turns it red during a short window before each start. update() recomputes the
 * shifted time string and the tick flag, and draw() then paints them, so update() should run
 * before each draw(). oConfig must be set before update(), otherwise the outer catch shows the
 * fixed fallback time. bReproduciendo makes the tick sound play once per window, finish stops
 * drawing, and reiniciar() clears both flags along with the tick.
 */
package jaru.sic.gui.animacion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import jaru.sic.logic.RelojDigitalParam;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RelojDigital {

	private RelojDigitalParam oConfig;
	
	// ATRIBUTOS DE INSTANCIA
	private final int nAncho = 1000;
	/**
	 * The text is drawn on a fixed 1000x200 bitmap, which draw() then stretches to fill the whole
	 * surface.
	 */
	private final int nAlto = 200;
	private final int nPosVert1 = 0;
	private final int nPosVert2 = 180;
	private final int nPosHorz1 = 0;
	private final int nPosHorz2 = 30;
	private boolean finish = false;
	/**
	 * Also used as the fallback text whenever update() fails.
	 */
	private String cHoraAjustada = "10:30:00";
	private boolean bTick = false;
	/**
	 * Stays true from the first tick second until the window ends, so one window triggers the
	 * sound only once.
	 */
	private boolean bReproduciendo = false;
	private GameSurface gameSurface;
	
	public RelojDigital(GameSurface gameSurface)
	{
	   this.gameSurface = gameSurface;
	}	
	
	//GET Y SET
	public RelojDigitalParam getoConfig() {
		return oConfig;
	}

	public void setoConfig(RelojDigitalParam oConfig) {
		this.oConfig = oConfig;
	}
	
	public void update()
	{ 
		try
		{
			// Calcular hora ajustada
			Date voHoraActual = new Date();
			long vnHoraActual = voHoraActual.getTime();
			// The offset is in seconds, so it is scaled to milliseconds; an offset of 15 turns
			// 10:30:15 into 10:30:00.
			long vnHoraAjustada = vnHoraActual - (oConfig.getnDesfase() * 1000);
			Date voHoraAjustada = new Date(vnHoraAjustada);
			SimpleDateFormat df = new SimpleDateFormat( "HH:mm:ss");
			df.setLenient(false);
			cHoraAjustada = df.format(voHoraAjustada);
			
			bTick = false;
			
			// Marcar segundo para Tick
			try
			{
				// The fixed "HH:mm:ss" layout puts minutes at characters 3–4 and seconds at 6–7.
				int vnMinuto = Integer.parseInt(cHoraAjustada.substring(3, 5));
				int vnSegundo = Integer.parseInt(cHoraAjustada.substring(6, 8));
				int vnMinutoImpar = (vnMinuto % 2 > 0) ? 1 : 0;
				
				// With a 30-second interval, seconds 26–29 and 56–59 tick, which is the four
				// seconds before each half minute.
				if (	(oConfig.getnIntervaloSalidas() == 30) &&
						(	((vnSegundo > 25) && (vnSegundo <= 29)) || 
							((vnSegundo > 55) && (vnSegundo <= 59)) ))
				{
					bTick = true;
				}
				
				if ( (oConfig.getnIntervaloSalidas() == 60) && 
					 ((vnSegundo > 55) && (vnSegundo <= 59)) )
				{
					bTick = true;
				}
				
				// With a 120-second interval, only seconds 56–59 of odd minutes tick: 10:31:57
				// ticks, but 10:32:57 does not.
				if ( (oConfig.getnIntervaloSalidas() == 120) && 
					 ((vnSegundo > 55) && (vnSegundo <= 59)) && (vnMinutoImpar != 0) )
				{
					bTick = true;
				}
				
				// Clearing the flag once the window is over lets the next window play the sound
				// again.
				if (!bTick)
				{
					bReproduciendo = false;
				}
				
			}
			catch (Exception e) {} // Nada, pasamos el test
			
			if ((bTick) && (!bReproduciendo) && (oConfig.isbUsaSonido()))
			{
				// Iniciar sonido Tick
				gameSurface.reproducirSonidoTick();
				bReproduciendo = true;
			}
		}
		catch (Exception e) 
		{ 
			// Any failure here, such as an unset oConfig, shows the fixed time instead of stale
			// text.
			cHoraAjustada = "10:30:00"; 
		}
	}
	
	public void draw(Canvas canvas)
	{
		if (!finish)
		{
			Bitmap voImg = Bitmap.createBitmap(nAncho,nAlto,Bitmap.Config.ARGB_8888);
			Bitmap voImgDst = voImg.copy(Bitmap.Config.ARGB_8888, true);  
			Canvas voCanvas = new Canvas(voImgDst);
			
			Paint paint = new Paint();

			if (!bTick)
			{
				paint.setColor(Color.GREEN);
			}
			else
			{
				paint.setColor(Color.RED);
			}
			
			paint.setTypeface(Typeface.create("arial", Typeface.BOLD));
			// At size 230 with its baseline at y=180, the text fills the 200-pixel-high bitmap.
			paint.setTextSize(230);
			
			// Hora Ajustada
			voCanvas.drawText(cHoraAjustada, nPosHorz2, nPosVert2, paint);
			
			Rect voDst = new Rect(0, 0, gameSurface.getWidth(), gameSurface.getHeight());
			
			canvas.drawBitmap(voImgDst, null, voDst, null);
		}
	}

	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}
	
	public void reiniciar()
	{
		// Resets only the drawing and tick state; the clock text is rebuilt on the next update().
		finish = false;
		bTick = false;
		bReproduciendo = false;
	}

}
