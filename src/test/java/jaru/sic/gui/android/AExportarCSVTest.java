/*
 * Tests CSV export. Each export opens AExportarCSV, which is prefilled with AScratch's hour zero,
 * and accepts a file name. The test returns the latest toast text and reads the file back to check
 * semicolon-separated fields. Times are written relative to hour zero, and a bad path gives the
 * error message instead.
 */
package jaru.sic.gui.android;

import android.widget.EditText;

import jaru.sic.logic.Corredor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AExportarCSVTest {
	/**
	 * setUp creates the parent folder and tearDown deletes the file, so every run starts without
	 * it.
	 */
	private final File oFichero = new File("/mnt/sdcard/Download/prueba_exportar.csv");

	@Before
	public void setUp() {
		EntornoPrueba.arrancar(false);
		oFichero.getParentFile().mkdirs();
	}

	@After
	public void tearDown() {
		oFichero.delete();
		EntornoPrueba.cerrar();
	}

	private String exportar(String pcNombre) {
		AExportarCSV voExportar = Robolectric.buildActivity(AExportarCSV.class).setup().get();
		// The hour zero field must start with the value held in AScratch.
		assertEquals(AScratch.getcHoraCero(), ((EditText) voExportar.findViewById(R.id.txtHoraCero)).getText().toString());
		((EditText) voExportar.findViewById(R.id.txtFicheroCsv)).setText(pcNombre);
		shadowOf(voExportar).clickMenuItem(R.id.aceptar);
		assertTrue(voExportar.isFinishing());
		// MI00005 is the success message and MI00006 the error, as the assertions show.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void escribeCorredoresRespectoHoraCero() throws Exception {
		// With hour zero at 10:00:00, a start of 10:10:00 is exported as 00:10:00 and a finish of
		// 10:55:30 as 00:55:30.
		AScratch.setcHoraCero("10:00:00");
		Corredor voCor = new Corredor(1001);
		voCor.setnDorsal(5);
		voCor.setcApellidos("Zubia");
		voCor.setcSalida("10:10:00");
		voCor.setcLlegada("10:55:30");
		// 45 × 60000 + 30000 = 2,730,000 ms, exported as 00:45:30.
		voCor.setnTiempo(45 * 60000L + 30000);
		voCor.setnEstado(0);
		voCor.setcCluCorto("COBI");
		voCor.setcCatCorto("M21");
		AScratch.getoDbManager().insertarCorredor(voCor);
		// This runner has only a SiCard, so it checks the empty fields.
		AScratch.getoDbManager().insertarCorredor(new Corredor(2002));

		assertEquals(AScratch.getOApp().getString(R.string.SIC_MI00005), exportar(oFichero.getName()));
		List<String> vaLineas = Files.readAllLines(oFichero.toPath(), StandardCharsets.UTF_8);
		// Three lines: a header, then the two runners at indexes 1 and 2.
		assertEquals(3, vaLineas.size());
		String[] vaCampos = vaLineas.get(1).split(";");
		// Read as dorsal 1, SiCard 3, surname 5, start/finish/time/state 11–14, club 20, category
		// 25.
		assertEquals("5/1001/Zubia/00:10:00/00:55:30/00:45:30/0/COBI/M21", vaCampos[1] + "/" + vaCampos[3] + "/"
				+ vaCampos[5] + "/" + vaCampos[11] + "/" + vaCampos[12] + "/" + vaCampos[13] + "/" + vaCampos[14] + "/"
				+ vaCampos[20] + "/" + vaCampos[25]);
		// Sin horas ni estado válido, campos vacíos.
		vaCampos = vaLineas.get(2).split(";");
		assertEquals("2002////", vaCampos[3] + "/" + vaCampos[11] + "/" + vaCampos[12] + "/" + vaCampos[13] + "/" + vaCampos[14]);

		// A missing folder makes the export fail and show MI00006.
		assertEquals(AScratch.getOApp().getString(R.string.SIC_MI00006), exportar("no_existe_prueba/x.csv"));
	}
}
