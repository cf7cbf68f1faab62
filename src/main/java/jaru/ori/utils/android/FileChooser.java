/*
 * Lets the user browse folders, starting from Utilidades' current folder, and pick one file. Each
 * listing writes the shown folder back into Utilidades, so the next opening starts there. Tapping
 * a folder lists it in the same screen. Tapping a file stores its path and name in Utilidades and
 * finishes with RESULT_OK, so the caller reads the choice from Utilidades, not from a result
 * Intent.
 */
package jaru.ori.utils.android;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jaru.ori.utils.Utilidades;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Selector de ficheros: lista la carpeta actual de Utilidades (carpetas primero y una entrada
 * para subir). Elegir un fichero lo guarda en Utilidades y devuelve RESULT_OK.
 */
public class FileChooser extends ListActivity {

	private static final String SUBIR = "..";

	/**
	 * Runs parallel to the adapter's names: entry i is the File shown at list position i, which
	 * onListItemClick relies on.
	 */
	private ArrayList<File> aFicheros = new ArrayList<File>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listar(new File(Utilidades.getCDirActual()));
	}

	private void listar(File poDir) {
		Utilidades.setCDirActual(poDir.getAbsolutePath());
		setTitle(poDir.getAbsolutePath());
		aFicheros.clear();
		ArrayList<String> vaNombres = new ArrayList<String>();
		// A root folder has no parent, so no ".." entry appears there.
		if (poDir.getParentFile() != null) {
			aFicheros.add(poDir.getParentFile());
			vaNombres.add(SUBIR);
		}
		// listFiles returns null for an unreadable folder, and the list then holds at most the
		// ".." entry.
		File[] vaContenido = poDir.listFiles();
		if (vaContenido != null) {
			Arrays.sort(vaContenido);
			// Carpetas primero, después ficheros
			for (File voFich : vaContenido) {
				if (voFich.isDirectory()) {
					aFicheros.add(voFich);
					vaNombres.add(voFich.getName() + "/");
				}
			}
			for (File voFich : vaContenido) {
				if (!voFich.isDirectory()) {
					aFicheros.add(voFich);
					vaNombres.add(voFich.getName());
				}
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, vaNombres));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		File voFich = aFicheros.get(position);
		if (voFich.isDirectory()) {
			listar(voFich);
		} else {
			Utilidades.setCFicheroSel(voFich.getAbsolutePath());
			Utilidades.setCFicheroSelNombre(voFich.getName());
			setResult(RESULT_OK);
			finish();
		}
	}

}
