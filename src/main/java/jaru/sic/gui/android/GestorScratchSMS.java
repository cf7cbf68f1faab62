/*
 * Receives incoming SMS broadcasts and rebuilds each message from the "pdus" extra in the intent.
 * It logs the sender and body, then passes the body to AScratch.setOrden as a command. Any
 * exception while parsing is caught and logged, so the receiver always returns normally.
 */
package jaru.sic.gui.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

public class GestorScratchSMS extends BroadcastReceiver {

	final SmsManager voSms = SmsManager.getDefault();

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle voBundle = intent.getExtras();

		if (voBundle != null) {
			try {
				// A null "pdus" entry or a cast failure ends up in the catch below, and every
				// remaining message is skipped.
				Object[] vaPdus = (Object[]) voBundle.get("pdus");

				for (int i = 0; i < vaPdus.length; i++) {
					SmsMessage voMensajeActual = SmsMessage.createFromPdu((byte[]) vaPdus[i]);

					String vcTelefono = voMensajeActual.getDisplayOriginatingAddress();
					String vcContenido = voMensajeActual.getDisplayMessageBody();

					Log.i("SmsReceiver", "senderNum: "+ vcTelefono + "; message: " + vcContenido);

					// Each message body is forwarded in the order received, so with several PDUs
					// the last one is applied last.
					AScratch.setOrden(vcContenido);
				}
			} catch (Exception e) {
				Log.e("SmsReceiver", "Exception smsReceiver" +e);
			}
		}
	}
}
