package jaru.sic.logic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class CorredorController_AntTest {

	private static Corredor corredor(int pnSiCard, int pnCat, long pnTiempo, int pnEstado) {
		return new Corredor(pnSiCard, 0, "", "", 0, "", "", pnCat, "", "", "", "", pnTiempo, pnEstado, 0);
	}

	// Por categoría y tiempo: los empates comparten puesto y el siguiente salta los usados
	@Test
	public void posicionesPorResultados() {
		ArrayList<Corredor> vaLista = new ArrayList<Corredor>(Arrays.asList(
				corredor(1, 1, 2000000, 0), corredor(2, 1, 500000, 1), corredor(3, 1, 1000000, 0),
				corredor(4, 2, 3000000, 0), corredor(5, 1, 1000000, 0), corredor(6, 1, 0, 0)));
		CorredorController_Ant.calcularPosicionesPorResultados(vaLista);
		int[] vaPuestos = new int[7];
		for (Corredor voCorredor : vaLista)
			vaPuestos[voCorredor.getnSiCard()] = voCorredor.getnPosicion();
		assertEquals("[0, 3, 9999, 1, 1, 1, 9999]", Arrays.toString(vaPuestos));
	}
}
