package jaru.srv.logic;

/**
 * Interfaz de evento de negocio para hilo cpi. 
 * @see EventoHiloCpi
 */
public interface EventoHiloCpiListener
{
	
	/**
	 * Called on the polling thread while it holds the HiloTransmisionesCpi lock, and only when a
	 * cycle produced at least one record.
	 */
	public abstract void handleEventoHiloCpiEvent(EventoHiloCpi hle);
}
