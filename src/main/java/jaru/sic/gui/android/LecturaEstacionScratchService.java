package jaru.sic.gui.android;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import jaru.ori.logic.sportident.SentenciaExt;

/**
 * Datos del dispositivo que acompañan a las lecturas.
 */
public class LecturaEstacionScratchService {

	/**
	 * Pone en la sentencia el nivel de batería del dispositivo (en %), leído del aviso fijo
	 * ACTION_BATTERY_CHANGED. Sin nivel conocido la sentencia queda como estaba.
	 */
	public static void anadirNivelBateriaEnSentencia(SentenciaExt poSentencia) {
		Intent viBateria = AScratch.getOApp().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (viBateria == null)
			return;
		int vnNivel = viBateria.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int vnEscala = viBateria.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		if (vnNivel >= 0 && vnEscala > 0)
			poSentencia.setnNivelBateria(vnNivel * 100 / vnEscala);
	}

}
