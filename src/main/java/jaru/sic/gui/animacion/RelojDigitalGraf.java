/*
 * Draws the same offset digital clock as RelojDigital, but builds each character from a sprite
 * sheet that the ObjetoAnimacion superclass holds as 2 rows by 12 columns. update() computes the
 * shifted time string, the tick window and the one-shot sound exactly as the text version does.
 * draw() then maps each character of "HH:mm:ss" to a sheet cell: the digit's value gives the
 * column, column 11 is the colon, and the row is 1 while ticking and 0 otherwise. The finished
 * strip is stretched from (x, y) to the surface's bottom-right corner, and reiniciar() clears the
 * cell indexes and tick flags.
 */
package jaru.sic.gui.animacion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import jaru.sic.logic.RelojDigitalParam;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RelojDigitalGraf extends ObjetoAnimacion {

	private RelojDigitalParam oConfig;
	
	// ATRIBUTOS DE INSTANCIA
	private final int nAncho = 262;
	private final int nAlto = 73;
	/**
	 * Digit cells are 37x72 and colon cells are 20 wide; together they fill the 262x73 strip.
	 */
	private final int nAnchoNumero = 37;
	private final int nAltoNumero = 72;
	private final int nAnchoPuntos = 20;
	private int rowIndex = 0;
	private int colIndex = 0;
	/**
	 * Stops draw() from painting anything until reiniciar() or setFinish(false) clears it.
	 */
	private boolean finish = false;
	private String cHoraAjustada = "10:30:00";
	private boolean bTick = false;
	private boolean bReproduciendo = false;
	private GameSurface gameSurface;
	
	public RelojDigitalGraf(	GameSurface gameSurface,
			            		Bitmap image, int x, int y)
	{
		super(image,2,12,x,y);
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
			// The offset is in seconds; an offset of 30 turns 12:00:30 into 12:00:00.
			long vnHoraAjustada = vnHoraActual - (oConfig.getnDesfase() * 1000);
			Date voHoraAjustada = new Date(vnHoraAjustada);
			SimpleDateFormat df = new SimpleDateFormat( "HH:mm:ss");
			df.setLenient(false);
			cHoraAjustada = df.format(voHoraAjustada);
			
			bTick = false;
			
			// Marcar segundo para Tick
			try
			{
				int vnMinuto = Integer.parseInt(cHoraAjustada.substring(3, 5));
				int vnSegundo = Integer.parseInt(cHoraAjustada.substring(6, 8));
				int vnMinutoImpar = (vnMinuto % 2 > 0) ? 1 : 0;
				
				// Interval 30 ticks in seconds 26–29 and 56–59; interval 60 ticks in seconds
				// 56–59; interval 120 ticks in seconds 56–59 of odd minutes only.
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
				
				if ( (oConfig.getnIntervaloSalidas() == 120) && 
					 ((vnSegundo > 55) && (vnSegundo <= 59)) && (vnMinutoImpar != 0) )
				{
					bTick = true;
				}
				
				// Once the window ends, the next window is allowed to play the sound again.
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
			// On any error, for example when oConfig is unset, the clock falls back to this fixed
			// time.
			cHoraAjustada = "10:30:00"; 
		}
	}
	
	public void draw(Canvas canvas)
	{
		if (!finish)
		{
			// Each digit takes 37 pixels plus a 1-pixel gap, and each colon takes 20 plus 1: 0,
			// 38, then a colon at 76, the next digit at 97 (76+21), and so on, so the last digit
			// ends at 259, inside the 262 width.
			int[] vaPosX = {0, 38, 76, 97, 135, 163, 184, 222};  // X coordinates donde colocar cada caracter
			int[] vaPosY = {0, 83}; // Y coordinates donde colocar cada caracter
			
			// Row 1 of the sheet holds the tick-coloured glyphs.
			if (bTick)
			{
				rowIndex = 1;
			}
			else
			{
				rowIndex = 0;
			}
			
			Bitmap voImg = Bitmap.createBitmap(nAncho,nAlto,Bitmap.Config.ARGB_8888);
			Bitmap voImgDst = voImg.copy(Bitmap.Config.ARGB_8888, true);  
			Canvas voCanvas = new Canvas(voImgDst);
			
			for (int i = 0; i < cHoraAjustada.length(); i++)
			{
				int vnAncho;
				
				// Positions 2 and 5 of "HH:mm:ss" are the colons, which use the narrower cell in
				// column 11.
				if ((i == 2) || (i == 5)) 
				{
					colIndex = 11;
					vnAncho = nAnchoPuntos;
				}
				else
				{
					try {
						// The digit's value picks the column: in "10:37:05", character 4 is '7',
						// which selects column 7. A character that cannot be parsed falls back to
						// column 0.
						colIndex = Integer.parseInt(cHoraAjustada.substring(i, i+1));
					} 
					catch (Exception e) {
						colIndex = 0;
					}
					vnAncho = nAnchoNumero;
				}
				
				Bitmap voDigito = this.createSubImageAt(rowIndex, colIndex);
				Rect voRect1 = new Rect(vaPosX[i], 0, vaPosX[i] + vnAncho, nAltoNumero);
				
				voCanvas.drawBitmap(voDigito, null, voRect1, null);
			}
			
			// The destination runs from (x, y) to the surface's bottom-right corner, so the strip
			// is scaled to fill that area.
			Rect voDst = new Rect(x, y, gameSurface.getWidth(), gameSurface.getHeight());
			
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
		// Also resets the sheet cell indexes so the next draw starts from row 0.
		rowIndex = 0;
		colIndex = 0;
		finish = false;
		bTick = false;
		bReproduciendo = false;
	}

}
