package jaru.srv.logic;

import java.util.EventObject;
import java.util.Vector;

/**
 * Esta clase es un objeto de evento de negocio. 
 * @see
 * EventoHiloCpiListener
 */
public class EventoHiloCpi extends EventObject {
	/**
	 * This is the same Vector the polling thread fills, not a copy. It is emptied at the start of
	 * the next cycle, so listeners must copy what they keep.
	 */
	private Vector<RegistroCpi> vContenido;
  
	public EventoHiloCpi(Object poOrigen, Vector<RegistroCpi> pvContenido) {
		super( poOrigen );
		vContenido = pvContenido;
	}
	
	public Vector<RegistroCpi> getvContenido() {
		return vContenido;
	}	
}
