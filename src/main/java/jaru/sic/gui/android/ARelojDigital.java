/*
 * Settings screen for the digital clock: the offset in seconds, sound on or off, and the departure
 * interval. onCreate loads RelojDigitalParam from AScratch and fills the widgets through
 * setoConfReloj. The offset button computes device time minus the typed official time for today
 * and shows the result in the offset field. Accept reads the offset field, the sound check and the
 * selected interval into the configuration and stores it back in AScratch.
 */
package jaru.sic.gui.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import jaru.sic.logic.RelojDigitalParam;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ARelojDigital extends Activity {
	//Configuración del reloj
	private RelojDigitalParam oConfReloj = null;
	public CheckBox chkUsaSonido;
    
	//Campos de entrada/mostrar
	private EditText txtHOficial;
	private Button botDesfase;
	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.relojdigital);
        chkUsaSonido = (CheckBox) findViewById(R.id.chkUsaSonido);
        this.txtHOficial = (EditText) findViewById(R.id.txtHOficial);
        oConfReloj = AScratch.getoConfReloj();
        // Called only to fill the widgets from the loaded configuration; the field already holds
        // that object.
        this.setoConfReloj(oConfReloj);
        
        try {
        	this.botDesfase = (Button) findViewById(R.id.botDesfase); 
			this.botDesfase.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String vcHoraOficial = "";
					// An empty field leaves the time as "", which fails to parse, so the offset
					// stays 0.
					if (!ARelojDigital.this.txtHOficial.getText().toString().equals("")) {
						vcHoraOficial = ARelojDigital.this.txtHOficial.getText().toString();
					}
					int vnDesfase = 0;
					try {
						// Today's date is joined to the typed time so both dates fall on the same
						// day; e.g. device 10:00:30 and typed 10:00:00 give 30, and a typed time
						// ahead of the device gives a negative value.
						Date voHoraActual = new Date();
						SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
						df2.setLenient(false);
						String vcFechaActual = df2.format(voHoraActual);
						SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date voHoraOficial = df3.parse(vcFechaActual + " " + vcHoraOficial);
						// Milliseconds become seconds by integer division, which drops any
						// fraction toward zero.
						long vnSegundos = ((voHoraActual.getTime()-voHoraOficial.getTime())/1000);
						vnDesfase = (int) vnSegundos;
					}
					catch (Exception ex) {
						//No hacer nada
					}
					// Any parse failure above lands here with an offset of 0. The value is also
					// put in the offset field, and that field is what accept reads.
					oConfReloj.setnDesfase(vnDesfase);
					EditText txtDesfase = (EditText)findViewById(R.id.txtDesfase);
    				txtDesfase.setText(""+vnDesfase);
    				((EditText)findViewById(R.id.txtHOficial)).setText("");
				}
			});
		} catch (Exception ex) {
			// No hacer nada
		}
    }
    
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.aceptarcancelar, menu);
		return true;
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
      boolean vbResul = super.onPrepareOptionsMenu(menu);
      
      return vbResul;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	super.onOptionsItemSelected(item);
      switch (item.getItemId())
      {
        case R.id.aceptar:
        	this.actualizarParametro();
        	this.finish();
            break;
        case R.id.cancelar:
        	this.finish();
            break;
      }
      return true;
    }

    private void actualizarParametro() {
    	try {
    		EditText txtDesfase = (EditText)findViewById(R.id.txtDesfase);
    		// Accept parses the field text, so an offset typed by hand replaces the computed one.
    		// Text that is not a number throws before any setter runs, so the configuration is
    		// left unchanged.
    		oConfReloj.setnDesfase(Integer.parseInt(txtDesfase.getText().toString()));
    		oConfReloj.setbUsaSonido(chkUsaSonido.isChecked());
    		Spinner voSelector = (Spinner) findViewById(R.id.lstIntervalo);
    		// Interval entries come from the SIC_ML00043 string array and are parsed as whole
    		// numbers.
    		oConfReloj.setnIntervaloSalidas(Integer.parseInt((String)voSelector.getSelectedItem()));
    		AScratch.setoConfReloj(oConfReloj);
    	}
    	catch (Exception ex) {
    		ex.printStackTrace();
    	}
	}

	public void setoConfReloj(RelojDigitalParam poConfReloj) {
		oConfReloj = poConfReloj;
		((EditText)findViewById(R.id.txtHOficial)).setText("",TextView.BufferType.EDITABLE);
		((EditText)findViewById(R.id.txtDesfase)).setText(""+oConfReloj.getnDesfase(),TextView.BufferType.EDITABLE);
		try {
			Spinner voSpinner1 = (Spinner) findViewById(R.id.lstIntervalo);
			ArrayAdapter<CharSequence> voAdapter1 = ArrayAdapter.createFromResource(this, R.array.SIC_ML00043, android.R.layout.simple_spinner_item);
			voAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			voSpinner1.setAdapter(voAdapter1);
			// Selects the entry whose text matches the stored interval number.
			int vnPos = voAdapter1.getPosition(""+oConfReloj.getnIntervaloSalidas());
			voSpinner1.setSelection(vnPos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (oConfReloj.isbUsaSonido()) {
			chkUsaSonido.setChecked(true);
		}
		else {
			chkUsaSonido.setChecked(false);
		}
	}
}
