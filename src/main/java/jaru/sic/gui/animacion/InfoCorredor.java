/*
 * Shows one runner's card for a fixed time. update measures the time since the first update after
 * reiniciar and sets finish once nEspera milliseconds have passed. draw paints divider lines and
 * the runner's data onto a 1024 by 512 bitmap, then scales it to fill the GameSurface. The caller
 * supplies the runner, the gap to the leader and the category count through setters, and the
 * config through setoConfig, which update reads.
 */
package jaru.sic.gui.animacion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import jaru.sic.logic.Corredor;
import jaru.sic.logic.CorredorController;
import jaru.sic.logic.RelojDigitalParam;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InfoCorredor {
	private final int nAncho;
	private final int nAlto;

	/**
	 * Fixed layout in the 1024 by 512 bitmap: rows at y 0, 102, 204, 332 and 460, with the column
	 * split at x 716.
	 */
	private final int nPosVert1;
	private final int nPosVert2;
	private final int nPosVert3;
	private final int nPosVert4;
	private final int nPosVert5;

	private final int nPosHorz1;
	private final int nPosHorz2;

	/**
	 * Duration in milliseconds; nComienzo set to 0 means the timer has not started.
	 */
	private int nEspera;
	private long nComienzo;
	private boolean finish;
	private String cHoraAjustada;
	private GameSurface gameSurface;
	private RelojDigitalParam oConfig;

	private Corredor oCorredor;
	private long nDifPrimero;
	private int nCats;

	public InfoCorredor (GameSurface gameSurface, int pnEspera) {
		this.nAncho = 1024;
		this.nAlto = 512;
		this.nPosVert1 = 0;
		this.nPosVert2 = 102;
		this.nPosVert3 = 204;
		this.nPosVert4 = 332;
		this.nPosVert5 = 460;
		this.nPosHorz1 = 0;
		this.nPosHorz2 = 716;
		this.nComienzo = 0;
		this.finish = false;
		this.cHoraAjustada = "10:30:00";
		this.oCorredor = null;
		this.nDifPrimero = 0;
		this.nCats = 0;

		this.gameSurface = gameSurface;
		this.nEspera = pnEspera;
	}

	public RelojDigitalParam getoConfig() {
		return oConfig;
	}

	public void setoConfig(RelojDigitalParam oConfig) {
		this.oConfig = oConfig;
	}

	public Corredor getoCorredor() {
		return oCorredor;
	}

	public void setoCorredor(Corredor oCorredor) {
		this.oCorredor = oCorredor;
	}

	public long getnDifPrimero() {
		return nDifPrimero;
	}

	public void setnDifPrimero(long nDifPrimero) {
		this.nDifPrimero = nDifPrimero;
	}

	public int getnCats() {
		return nCats;
	}

	public void setnCats(int nCats) {
		this.nCats = nCats;
	}

	public void update() {
		try {
			// Current Time
			Date voHoraActual = new Date();

			long vnHoraActual   = voHoraActual.getTime();
			// The offset is taken in seconds: a value of 30 moves the time 30000 ms earlier.
			long vnHoraAjustada = vnHoraActual - (this.oConfig.getnDesfase() * 1000);

			Date voHoraAjustada = new Date (vnHoraAjustada);

			SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
			df.setLenient(false);

			cHoraAjustada = df.format(voHoraAjustada);

			if (nComienzo == 0 )
				nComienzo = System.nanoTime();

			long nAhora = System.nanoTime();
			// Converts the nanoTime difference to milliseconds. For example, with nEspera 5000 the
			// card finishes on the first update at least 5000 ms after the start, and nComienzo
			// returns to 0 for the next showing.
			long nDiferencia = (nAhora - nComienzo)/1000000;
			if (nDiferencia >= nEspera) {
				this.finish = true;
				nComienzo = 0;
			}
		} catch (Exception e) {
			cHoraAjustada = "10:30:00";
		}

	}

	public void draw(Canvas canvas)  {
		// A finished card draws nothing; a new bitmap is created on every call.
		if (!this.finish) {
			Bitmap voImg = Bitmap.createBitmap(nAncho, nAlto, Bitmap.Config.ARGB_8888);
			Bitmap voImgDst = voImg.copy(Bitmap.Config.ARGB_8888, true);
			Canvas voCanvas = new Canvas(voImgDst);

			// Pinta las líneas
			Paint paintLinea = new Paint();
			paintLinea.setColor(Color.CYAN);

			// Horizontal de arriba
			voCanvas.drawRect(nPosHorz1, nPosVert2, nAncho - 1, nPosVert2 + 10, paintLinea);

			// Horizontal de en medio
			voCanvas.drawRect(nPosHorz1, nPosVert3, nAncho - 1, nPosVert3 + 10, paintLinea);

			// Vertical
			voCanvas.drawRect(nPosHorz2, nPosVert3, nPosHorz2 + 10, nPosVert5, paintLinea);

			// Medio de derecha
			voCanvas.drawRect(nPosHorz2, nPosVert4, nAncho - 1, nPosVert4 + 10, paintLinea);

			// Horizontal de abajo
			voCanvas.drawRect(nPosHorz1, nPosVert5, nAncho - 1, nPosVert5 + 10, paintLinea);

			if (oCorredor != null) {
				Paint paint = new Paint();
				Rect textBounds = new Rect();
				paint.setColor(Color.WHITE);

				// Número (y nombre) de corredor
				paint.setTypeface(Typeface.create("arial", Typeface.BOLD));
				paint.setTextSize(36);

				// Builds the SiCard number, then the dorsal if positive, then the surname and ",
				// name" when not empty. With dorsal 0 and an empty surname this gives the card
				// number followed by ", name".
				String vcTexto = "" + this.oCorredor.getnSiCard();
				if (this.oCorredor.getnDorsal() > 0)
					vcTexto = vcTexto + " " + this.oCorredor.getnDorsal();
				if (!this.oCorredor.getcApellidos().equals(""))
					vcTexto = vcTexto + " " + this.oCorredor.getcApellidos();
				if (!this.oCorredor.getcNombre().equals(""))
					vcTexto = vcTexto + ", " + this.oCorredor.getcNombre();

				voCanvas.drawText(vcTexto, 10, 77, paint);

				// Club y categoría
				vcTexto = "";
				if (!this.oCorredor.getcCluCorto().equals("") )
					vcTexto = this.oCorredor.getcCluCorto();
				// With categories present the text is "category - club", and an empty club leaves
				// "category - ".
				if (nCats > 0 )
					vcTexto = this.oCorredor.getcCatCorto() + " - " + vcTexto;
				voCanvas.drawText(vcTexto, 10, 179, paint);

				// Tiempo
				if (this.oCorredor.getnTiempo() > 0) {
					paint.setTextSize(150);
					vcTexto = CorredorController.convertirTiempoACadenaHora(this.oCorredor.getnTiempo());
					paint.getTextBounds(vcTexto,0,vcTexto.length(),textBounds);
					// drawText takes a baseline, so subtracting the bounds' centre centres the
					// time on x 358 and y 332 in the left column; a time of 0 or less is not
					// drawn.
					voCanvas.drawText(vcTexto,
							(nPosHorz2 / 2) - textBounds.exactCenterX(),
							(nPosVert4) - textBounds.exactCenterY(),
							paint);
				}

				// Diferencia respecto a primero
				String vcSigno = "+";
				long vnValorDif = nDifPrimero;

				paint.setTextSize(60);
				// A negative gap is drawn green with "-" and its absolute value; a gap of zero or
				// more is drawn red with "+".
				if (nDifPrimero < 0 ) {
					paint.setColor(Color.GREEN);
					vcSigno = "-";
					vnValorDif = nDifPrimero * -1;
				} else {
					paint.setColor(Color.RED);
				}
				vcTexto = vcSigno + CorredorController.convertirTiempoACadenaHora(vnValorDif);
				paint.getTextBounds(vcTexto,0,vcTexto.length(),textBounds);
				// Centred on x 870 and y 268, the upper right cell: (1024 - 716) / 2 + 716 and 204
				// + (332 - 204) / 2.
				voCanvas.drawText(vcTexto,
						(nAncho - nPosHorz2)/2 + nPosHorz2 - textBounds.exactCenterX(),
						(nPosVert3 + (nPosVert4 - nPosVert3)/2) - textBounds.exactCenterY(),
						paint);

				// Posición
				paint.setColor(Color.WHITE);
				// Same column, centred on y 396 in the lower right cell at size 60; a position of
				// 0 or less draws nothing.
				if (this.oCorredor.getnPosicion() > 0) {
					vcTexto = "" + this.oCorredor.getnPosicion();
					paint.getTextBounds(vcTexto, 0, vcTexto.length(), textBounds);
					voCanvas.drawText(vcTexto,
							(nAncho - nPosHorz2) / 2 + nPosHorz2 - textBounds.exactCenterX(),
							(nPosVert4 + (nPosVert5 - nPosVert4)/2) - textBounds.exactCenterY(),
							paint);
				}
			}

			// The bitmap is stretched to the surface size, so the 2:1 layout changes shape unless
			// the surface is also 2:1.
			Rect voDst = new Rect(0, 0, this.gameSurface.getWidth(), this.gameSurface.getHeight());
			canvas.drawBitmap(voImgDst, null, voDst, null);
		}
	}

	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	/**
	 * Restarts the timer on the next update and lets draw paint again; the runner and gap set
	 * earlier are kept.
	 */
	public void reiniciar() {
		this.nComienzo = 0;
		this.finish = false;
	}
}
