/*
 * Provides a screen for typing control station punches by hand. On "add", the station, card or
 * runner identifier and optional time are validated and built into a SentenciaExt. The reading is
 * then handed to AScratch.setPropiedadesLectura. Configuration comes from AScratch's static
 * getters in onCreate and is refreshed from the server configuration on every resume. A menu
 * option cycles which kind of identifier the card field accepts.
 */
package jaru.sic.gui.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import jaru.ori.logic.ConfServidor;
import jaru.ori.logic.sportident.SentenciaExt;
import jaru.sic.logic.Corredor;
import jaru.sic.logic.CorredorController;
import jaru.sic.logic.RelojDigitalParam;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LecturaEstacionManual extends Activity {

	// Controles

	private EditText txtEstacion;
	private EditText txtSiCard;
	private EditText txtHora;
	private ConfServidor oConfServidor;
	private RelojDigitalParam oConfig;

	private Button botAnadir;
	private Button botLimpiar;
	//Propiedades
	private String cEstacion = "";
	private String cSiCard = "";
	private String cHora = "";

	/**
	 * Identifier mode: 0 for a card number, with 1 and 2 being the other modes selected through
	 * cambiar. Any value above 0 triggers a runner lookup on add.
	 */
	private int nTipoId = 0;
	/**
	 * Event type read from the server configuration. A value of 3 allows a third identifier mode
	 * in cambiar.
	 */
	private int nTipoEvento = 0;
	private int nOrigEvento = 0;
	private AScratch oPadre;

	public EditText getTxtEstacion() {
		return txtEstacion;
	}

	public EditText getTxtSiCard() {
		return txtSiCard;
	}

	public EditText getTxtHora() {
		return txtHora;
	}

	public ConfServidor getoConfServidor() {
		return oConfServidor;
	}

	public void setoConfServidor(ConfServidor value) {
		this.oConfServidor = value;
	}
	
	public RelojDigitalParam getoConfig() { 
		return oConfig;
	}
	
	public void setoConfig(RelojDigitalParam value) {
		this.oConfig = value;	
	}

	public AScratch getoPadre() {
		return oPadre;
	}

	public void setoPadre(AScratch value) {
		this.oPadre = value;
	}

	private TextView lblSiCard;

	// Propiedades
	public void setPropiedadesLectura(String pcEstacion, String pcSiCard, String pcHora) {

		// Guardamos propiedades
		this.cEstacion = pcEstacion;
		if (oConfServidor != null) {
			oConfServidor.setcEstacion(this.cEstacion);
		}
		this.cSiCard = pcSiCard;
		this.cHora = pcHora;

		// Puts the form back in card-number mode. The label text is not reset here.
		nTipoId = 0;
		txtSiCard.setInputType(InputType.TYPE_CLASS_NUMBER);

	} // Fin setPropiedadesLectura


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lecturamanual);

		// Asignación de controles
		txtEstacion = (EditText)findViewById(R.id.txtEstacion);
		lblSiCard = (TextView)findViewById(R.id.lblSiCard);
		txtSiCard = (EditText)findViewById(R.id.txtSiCard);
		txtHora = (EditText)findViewById(R.id.txtHora);

		// The click handlers and onResume read these two objects directly, so AScratch must have
		// them set before this activity is created.
		oConfServidor = AScratch.getoConfServidor();
		oConfig = AScratch.getoConfReloj();


		try {
			botAnadir = (Button) findViewById(R.id.botAnadir);

			botAnadir.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This check rejects the all-zero placeholder values and an empty station or
					// card. An empty time is still accepted and is replaced further down by the
					// adjusted current time.
					if (!txtEstacion.getText().toString().equals("000")
							&& !txtSiCard.getText().toString().equals("0000000")
							&& !txtHora.getText().toString().equals("00:00:00")
							&& !txtEstacion.getText().toString().equals("")
							&& !txtSiCard.getText().toString().equals("")) {
						SentenciaExt oSentenciaNueva = new SentenciaExt();
						// Estación
						oSentenciaNueva.setcEstacion(txtEstacion.getText().toString());
						if (oConfServidor != null) {
							oConfServidor.setcEstacion(txtEstacion.getText().toString());
						}

						// SICard
						String vcSiCard = txtSiCard.getText().toString();
						oSentenciaNueva.setcSiCard(vcSiCard);

						// In non-card modes the typed text is looked up as a runner. If the runner
						// has a positive SiCard number, only the value passed to
						// AScratch.setPropiedadesLectura is replaced, while the sentence keeps the
						// typed text.
						if (nTipoId > 0) {
							Corredor voCorredor = null;

							voCorredor = CorredorController.buscarCorredor(AScratch.getoDbManager(), vcSiCard, 1);

							if (voCorredor != null && voCorredor.getnSiCard() > 0) {
								vcSiCard = "" + voCorredor.getnSiCard();
							}
						}

						// Hora
						Date voHoraActual = new Date();

						if (!txtHora.getText().toString().equals("")) {
							oSentenciaNueva.setcHoraPaso(txtHora.getText().toString());
						} else {
							SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
							df.setLenient(false);

							// The clock offset in seconds is converted to milliseconds and
							// subtracted. For example, an offset of 5 turns 10:00:05 into
							// 10:00:00.
							long vnHoraActual = voHoraActual.getTime();
							// Deducimos el desfase existente en su reloj de paso.
							long vnHoraAjustada = vnHoraActual - (oConfig.getnDesfase() * 1000);

							Date voHoraAjustada = new Date(vnHoraAjustada);

							String vcHoraAjustada = df.format(voHoraAjustada);
							oSentenciaNueva.setcHoraPaso(vcHoraAjustada);

						}

						// Fecha
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						df.setLenient(false);

						// The date uses the unadjusted current time, even when the hour was
						// shifted by the offset.
						String vcFechaActual = df.format(voHoraActual);
						oSentenciaNueva.setcFechaPaso(vcFechaActual);

						// Tipo
						oSentenciaNueva.setnTipoId(nTipoId);

						// Voltaje Batería.
						if (oConfServidor.getnIdEvento() >= 0) {
							LecturaEstacionScratchService.anadirNivelBateriaEnSentencia(oSentenciaNueva);
						}

						if (!vcSiCard.equals(""))
							AScratch.setPropiedadesLectura(oSentenciaNueva.getcEstacion(), vcSiCard,
									oSentenciaNueva.getcHoraPaso());

						// Limpiamos controles
						txtEstacion.setText(oConfServidor.getcEstacion(), TextView.BufferType.EDITABLE);
						txtSiCard.setText("", TextView.BufferType.EDITABLE);
						txtHora.setText("", TextView.BufferType.EDITABLE);
					} else {
						// Datos de lectura no válidos
						Toast.makeText(AScratch.getOApp().getApplicationContext(),
								AScratch.getOApp().getString(R.string.SIC_MI00002), Toast.LENGTH_LONG).show();
					}

					// Focus returns to the card field after both accepted and rejected entries,
					// ready for the next reading.
					txtSiCard.requestFocus();

				} // Fin onClick
			}); // Fin setOnClickListener
		} catch (Exception ex) {
		} // Fin Try

		try {
			botLimpiar = (Button) findViewById(R.id.botLimpiar);

			botLimpiar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Limpiamos controles
					txtEstacion.setText(oConfServidor.getcEstacion(), TextView.BufferType.EDITABLE);
					txtSiCard.setText("", TextView.BufferType.EDITABLE);
					txtHora.setText("", TextView.BufferType.EDITABLE);
					txtSiCard.requestFocus();

				} // Fin onClick
			}); // Fin setOnClickListener
		} catch (Exception ex) {
		} // Fin Try

	} // Fin onCreate

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on each resume, so the event type and station follow changes made to the
		// server configuration while this screen was paused.
		completarDatosConfiguracionEvento();
	} // Fin onResume

	
	public void onPause() {
		super.onPause();
		
	} // Fin onPause
	
	
	public void onDestroy() {
		super.onDestroy();
		
	} // Fin onDestroy
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater blowup = getMenuInflater();
		blowup.inflate(R.menu.lecturamanual, menu);

		return true;
	} // Fin onCreateOptionsMenu

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean vbResul = super.onPrepareOptionsMenu(menu);

		return vbResul;
	} // Fin onPrepareOptionsMenu

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// Returns true for every item, including unhandled ones.
		switch (item.getItemId()) {
		case R.id.cerrar:
			this.finish();
			break;

		case R.id.cambiar:
			cambiar();
			break;

		default:
			break;

		}

		return true;
	} // Fin onOptionsItemSelected

	

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	} // Fin onActivityResult

	// Métodos

	private void cambiar() {
		try {
			String vcTexto = AScratch.getOApp().getString(R.string.SIC_ML00001);

			// The mode advances and wraps around. With event type 3 it goes 0, 1, 2, 0; with any
			// other type it goes 0, 1, 0.
			nTipoId = nTipoId + 1;
			if ((nTipoId >= 3 && nTipoEvento == 3) || (nTipoId >= 2 && nTipoEvento != 3)) {
				nTipoId = 0;
			}

			if (nTipoId == 0) {
				vcTexto = AScratch.getOApp().getString(R.string.SIC_ML00001);
				// Card numbers and mode 2 use a numeric keyboard, while mode 1 accepts free text.
				txtSiCard.setInputType(InputType.TYPE_CLASS_NUMBER);

			} else if (nTipoId == 1) {
				vcTexto = AScratch.getOApp().getString(R.string.SIC_ML00025);
				txtSiCard.setInputType(InputType.TYPE_CLASS_TEXT);

			} else if (nTipoId == 2) {
				vcTexto = AScratch.getOApp().getString(R.string.SIC_ML00026);
				txtSiCard.setInputType(InputType.TYPE_CLASS_NUMBER);

			}
			lblSiCard.setText(vcTexto);
			// The field is emptied because a value typed for one mode may not suit the next.
			txtSiCard.setText("", TextView.BufferType.EDITABLE);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	} // Fin cambiar
	
	private void completarDatosConfiguracionEvento(){
		// The event type read here limits the cycle in cambiar until the next resume.
		nTipoEvento = oConfServidor.getnTipoEvento();
		txtEstacion.setText(oConfServidor.getcEstacion(), TextView.BufferType.EDITABLE);
		txtEstacion.invalidate();
		
	}

} // Fin LecturaEstacionManual
