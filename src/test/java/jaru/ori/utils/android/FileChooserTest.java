/*
 * Robolectric test of the file-picking flow from start to finish. The CSV import screen's browse
 * button starts FileChooser for a result, and the test builds the chooser from that same intent.
 * It then moves into a subfolder, picks a file and hands the result back to the import screen. The
 * current directory set through Utilidades and the environment from EntornoPrueba are shared
 * between the two screens.
 */
package jaru.ori.utils.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import jaru.ori.utils.Utilidades;
import jaru.sic.gui.android.AImportarCSV;
import jaru.sic.gui.android.EntornoPrueba;
import jaru.sic.gui.android.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {
	/**
	 * JUnit gives each run a fresh root and deletes it afterwards, so the listed entries are known
	 * in advance.
	 */
	@Rule
	public TemporaryFolder oTmp = new TemporaryFolder();

	@After
	public void cerrar() {
		EntornoPrueba.cerrar();
	}

	@Test
	public void eligeFicheroParaImportar() throws Exception {
		// The root holds a file and a folder, so the position 1 assertion shows that folders are
		// listed before files.
		oTmp.newFile("a.txt");
		File voFichero = new File(oTmp.newFolder("sub"), "corredores.csv");
		voFichero.createNewFile();
		EntornoPrueba.arrancar(false);
		AImportarCSV voImportar = Robolectric.buildActivity(AImportarCSV.class).setup().get();
		// The directory is set after the import screen is built but before the click, so the
		// chooser opens at the temporary root.
		Utilidades.setCDirActual(oTmp.getRoot().getPath());
		voImportar.findViewById(R.id.botExaminarCsv).performClick();
		ShadowActivity.IntentForResult voPeticion = shadowOf(voImportar).getNextStartedActivityForResult();

		FileChooser voChooser = Robolectric.buildActivity(FileChooser.class, voPeticion.intent).setup().get();
		ListView voLista = voChooser.getListView();
		// "..", carpetas y después ficheros
		assertEquals("sub/", voLista.getAdapter().getItem(1));
		// Position 0 is "..", so position 1 is "sub/"; clicking it lists the subfolder, where
		// position 1 is then the CSV file.
		voLista.performItemClick(null, 1, 1);
		assertEquals("corredores.csv", voLista.getAdapter().getItem(1));
		voLista.performItemClick(null, 1, 1);
		assertTrue(voChooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(voChooser).getResultCode());

		// An empty Intent is passed back, yet the field shows the absolute path, so the import
		// screen does not take the path from this intent.
		shadowOf(voImportar).receiveResult(voPeticion.intent, Activity.RESULT_OK, new Intent());
		assertEquals(voFichero.getAbsolutePath(), ((EditText) voImportar.findViewById(R.id.txtFicheroCsv)).getText().toString());
	}
}
