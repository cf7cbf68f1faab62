/*
 * Provides static helpers over in-memory lists of Corredor records: lookups by SI card, dorsal,
 * category and start/finish state, checks against the wall clock shifted by a configured offset,
 * time and position calculation, reclassification, and CSV import and export. Times travel as
 * "HH:mm:ss" strings and are turned into milliseconds with convertirHoraAMseg and back with
 * convertirTiempoACadenaHora. Import adds a base time to each start and finish, and export
 * subtracts a zero time, so the two mirror each other. The search methods share the static
 * nIndiceCorredor, and the next-in-category search also writes nUltimoPuestoOkCategoria. Callers
 * read both through the getters after the call. Most failures are swallowed and the method returns
 * null, false, zero or an empty string.
 */
package jaru.sic.logic;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

public class CorredorController_Ant 
{	
    /**
     * Window in milliseconds, because it is compared against a difference of two
     * convertirHoraAMseg results in buscarCorredorEliteSalidaReciente: 15000 ms means a start
     * within the last 15 seconds.
     */
    private static final long MARGEN_COMPRUEBA_SALIDAS = 15000;
    /**
     * Index in the searched list of the record returned by the last buscarCorredor* call. Each of
     * those searches sets it to -1 before looping, so it stays -1 when nothing matched. The elite
     * search and the other methods do not touch it, and every search overwrites it, so read it
     * right after the call it belongs to.
     */
    private static int nIndiceCorredor = 0;
    /**
     * Position of the last same-category runner that buscarCorredorSiguienteCategoria skipped
     * because its time was not above the given time. That search never resets it, so it keeps an
     * earlier value unless a runner is skipped or the setter is called.
     */
    private static int nUltimoPuestoOkCategoria = 0;
    
    public static int getnIndiceCorredor() 
    {
        return nIndiceCorredor;
    }

    public static void setnIndiceCorredor(int nIndiceCorredor) 
    {
        CorredorController_Ant.nIndiceCorredor = nIndiceCorredor;
    }

    public static int getnUltimoPuestoOkCategoria() 
    {
        return nUltimoPuestoOkCategoria;
    }

    public static void setnUltimoPuestoOkCategoria(int nUltimoPuestoOkCategoria) 
    {
        CorredorController_Ant.nUltimoPuestoOkCategoria = nUltimoPuestoOkCategoria;
    }
      
    /**
     * Returns true only for a non-null record that has a start time and no finish time, and whose
     * start is not later than the current clock moved back by the configured offset. Any
     * exception, such as a null start or finish string or a null poConfig, leaves the result
     * false.
     */
    public static boolean esCorredorEnCarrera(Corredor poRegistro, RelojDigitalParam poConfig)
    {   
        boolean vbResul = false;

        if (poRegistro != null)
        {
            try
            {    
                // Start and finish are compared with "" through equals, so a null string throws
                // here and the catch turns that into false.
                if ((!poRegistro.getcSalida().equals("")) &&
                    (poRegistro.getcLlegada().equals("")))
                {
                    Date voHoraActual = new Date();
                    long vnHoraActual = voHoraActual.getTime();
                    // getnDesfase is scaled by 1000, so it is taken in seconds. With an offset of
                    // 30 and a clock at 10:00:30, the adjusted time formats as "10:00:00".
                    long vnHoraAjustada = vnHoraActual - poConfig.getnDesfase() * 1000;
                    
                    Date voHoraAjustada = new Date(vnHoraAjustada);
                    
                    SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                    df.setLenient(false);
                    String vcHoraAjustada = df.format(voHoraAjustada);
                    
                    //Comparo la hora de Salida del corredor con la hora actual desfasada
                    //para ver si el corredor estaba en carrera o no (esto se controla para no permitir la entrada de llegadas de corredores
                    //que no estaban en carrera. Puede ser necesario revisarlo cuando se permitan salidas por excepcion, etc. )
                    long vnSalida = CorredorController_Ant.convertirHoraAMseg(poRegistro.getcSalida());
                    // Only times of day in milliseconds are compared. An adjusted "10:00:00"
                    // (36000000) against a start of "10:00:00" gives true, and against "10:00:05"
                    // (36005000) gives false.
                    if (CorredorController_Ant.convertirHoraAMseg(vcHoraAjustada) >= vnSalida)
                    {
                        vbResul = true;
                    }
                }
            }
            catch(Exception e)
            {}  
        }

        return vbResul;
    }
     
    /**
     * Stores finish minus start in milliseconds on the record, or 0 when either time is missing,
     * unparsable or zero, or when the finish is not after the start.
     */
    public static void calcularTiempoCorredor(Corredor poRegistro)
    {
        long vnTiempo = 0;
        
        try
        {
            long vnHoraSalida = CorredorController_Ant.convertirHoraAMseg(poRegistro.getcSalida());
            long vnHoraLlegada = CorredorController_Ant.convertirHoraAMseg(poRegistro.getcLlegada());
            
            //Si la llegada es correcta...
            if ((vnHoraLlegada > vnHoraSalida) &&
                (vnHoraLlegada > 0) &&
                (vnHoraSalida > 0))
            {
                // Start "10:00:00" and finish "10:45:30" give 38730000 - 36000000 = 2730000 ms.
                vnTiempo = vnHoraLlegada - vnHoraSalida;
                
                String vcTiempo = CorredorController_Ant.convertirTiempoACadenaHora(vnTiempo);
                if (vcTiempo.equals("00:00:00"))
                {
                    //El tiempo no se pone a 0...
                    //Habrá que poner una marca de tiempo calculado y asignarla a poRegistro
                    //Pero de momento lo dejo así.
                }
            }
        }
        catch(Exception e)
        {}
        
        // This runs outside the try, so the time is written even when parsing failed. A null
        // poRegistro reaches this line after the caught exception and throws to the caller.
        poRegistro.setnTiempo(vnTiempo);
    }
       
    /**
     * Finds the first record whose SI card equals pcValor parsed as an int. It returns null, with
     * nIndiceCorredor at -1, for a null or empty list, a null or empty value, or no match.
     */
    public static Corredor buscarCorredor(ArrayList<Corredor> paLista, String pcValor)
    {
        Corredor voResul = null;
        boolean vbEncontrado = false;
        nIndiceCorredor = -1;
        int vnSiCard = 0;
        
        try
        {
            // A non-numeric pcValor leaves vnSiCard at 0, so the loop then looks for a record
            // whose SI card is 0.
            vnSiCard = Integer.parseInt(pcValor);
        }
        catch(Exception e)
        {}
        
        try
        {
            if ((paLista != null) &&
                (pcValor != null) &&
                (paLista.size() > 0) &&
                (!pcValor.equals("")))
            {
                // The loop ends at the first hit, so when several records share a card the one
                // earliest in list order is returned.
                for(int i = 0; (i < paLista.size() && !vbEncontrado); i++)
                {
                    Corredor voRegistro = paLista.get(i);
                    if (voRegistro.getnSiCard() == vnSiCard)
                    {
                        voResul = voRegistro;
                        nIndiceCorredor = i;
                        vbEncontrado = true;
                    }
                }
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        return voResul;
    }
    
    //0 = SLI (NSIC)
    //1 = Dorsal
    public static Corredor buscarCorredor(ArrayList<Corredor> paLista, String pcValor, int pnCampo)
    {
        // Works like the two-argument search, but pnCampo chooses the compared field. A pnCampo
        // other than 0 or 1 never matches, so the result is null.
        Corredor voResul = null;
        boolean vbEncontrado = false;
        nIndiceCorredor = -1;
        int vnValor = 0;
        
        try
        {
            vnValor = Integer.parseInt(pcValor);
        }
        catch(Exception e)
        {}
        
        try
        {
            if ((paLista != null) &&
                (pcValor != null) &&
                (paLista.size() > 0) &&
                (!pcValor.equals("")))
            {
                for(int i = 0; (i < paLista.size() && !vbEncontrado); i++)
                {
                    Corredor voRegistro = paLista.get(i);
                    // Both sides of the or test the field against the same parsed number. For
                    // example, "57" with pnCampo 1 matches the first record whose dorsal is 57.
                    if (((voRegistro.getnSiCard() == vnValor) && (pnCampo == 0)) ||
                        ((voRegistro.getnDorsal() == vnValor) && (pnCampo == 1)))
                    {
                        voResul = voRegistro;
                        nIndiceCorredor = i;
                        vbEncontrado = true;
                    }
                }
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        return voResul;
    }
    
    //Devuelve un registro sin hora de salida!!! (ignora la hora de llegada, si la tiene)
    public static Corredor buscarCorredorSinSalida(ArrayList<Corredor> paLista, String pcValor)
    {
        // Non-numeric input parses to 0, as in the other searches. A record with a null start
        // string throws inside the loop, and the catch prints it and returns null.
        Corredor voResul = null;
        boolean vbEncontrado = false;
        nIndiceCorredor = -1;
        int vnValor = 0;
        
        try
        {
            vnValor = Integer.parseInt(pcValor);
        }
        catch(Exception e)
        {}
        
        try
        {
            if ((paLista != null) &&
                (pcValor != null) &&
                (paLista.size() > 0) &&
                (!pcValor.equals("")))
            {
                for(int i = 0; (i < paLista.size() && !vbEncontrado); i++)
                {
                    Corredor voRegistro = paLista.get(i);
                    //Si tiene el número de si card requerido y NO tiene horas de salida
                    if ((voRegistro.getnSiCard() == vnValor) && 
                        (voRegistro.getcSalida().equals("")))
                    {
                        voResul = voRegistro;
                        nIndiceCorredor = i;
                        vbEncontrado = true;
                    }
                }
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        return voResul;
    } 
    
     //Devuelve un registro con hora de salida pero sin hora de llegada
    public static Corredor buscarCorredorConSalidaSinMeta(ArrayList<Corredor> paLista, String pcValor)
    {
        // Returns the first record with the given card that has started but not finished. This is
        // the state esCorredorEnCarrera checks before the clock comparison.
        Corredor voResul = null;
        boolean vbEncontrado = false;
        nIndiceCorredor = -1;
        int vnValor = 0;
        
        try
        {
            vnValor = Integer.parseInt(pcValor);
        }
        catch(Exception e)
        {}
        
        try
        {
            if ((paLista != null) &&
                (pcValor != null) &&
                (paLista.size() > 0) &&
                (!pcValor.equals("")))
            {
                for(int i = 0; (i < paLista.size() && !vbEncontrado); i++)
                {
                    // Records that have a finish time are passed over, so a runner with several
                    // records for one card resolves to the open one.
                    Corredor voRegistro = paLista.get(i);
                    //Si tiene el número de si card requerido y tiene horas de salida
                    //y no tiene hora de llegada
                    if ((voRegistro.getnSiCard() == vnValor) && 
                        (!voRegistro.getcSalida().equals("")) &&
                        (voRegistro.getcLlegada().equals("")))
                    {
                        voResul = voRegistro;
                        nIndiceCorredor = i;
                        vbEncontrado = true;
                    }
                }
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        return voResul;
    } 
    
     //Devuelve un registro con las horas de salida y llegada indicadas
    public static Corredor buscarCorredorConSalidaConMeta(ArrayList<Corredor> paLista, String pcSiCard, String pcSalida, String pcLlegada)
    {
        // All four inputs must be non-null and non-empty, or the method returns null without
        // looping.
        Corredor voResul = null;
        boolean vbEncontrado = false;
        nIndiceCorredor = -1;
        int vnValor = 0;
        
        try
        {
            vnValor = Integer.parseInt(pcSiCard);
        }
        catch(Exception e)
        {}
        
        try
        {
            if ((paLista != null) &&
                (pcSiCard != null) &&
                (pcSalida != null) &&
                (pcLlegada != null) &&
                (paLista.size() > 0) &&
                (!pcSiCard.equals("")) &&
                (!pcSalida.equals("")) &&
                (!pcLlegada.equals("")))
            {
                for(int i = 0; (i < paLista.size() && !vbEncontrado); i++)
                {
                    // Start and finish are matched with exact string equality and no trimming, so
                    // "10:00:00 " does not match "10:00:00".
                    Corredor voRegistro = paLista.get(i);
                    //Si tiene el número de si card requerido y tiene concuerdan las horas 
                    //de salida y llegada especificadas
                    if ((voRegistro.getnSiCard() == vnValor) && 
                        (voRegistro.getcSalida().equals(pcSalida)) &&
                        (voRegistro.getcLlegada().equals(pcLlegada)))
                    {
                        voResul = voRegistro;
                        nIndiceCorredor = i;
                        vbEncontrado = true;
                    }
                }
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        return voResul;
    } 
    
    /**
     * Despite pnPuesto, this looks for the record in category pnIdCat whose position is 1, or
     * position 2 when pnPuesto is 1. It returns the first such record in list order, or null.
     */
    public static Corredor buscarCorredorPrimeroCategoria(ArrayList<Corredor> paLista, int pnIdCat, int pnPuesto)
    {
        Corredor voResul = null;
        boolean vbEncontrado = false;
        // pnPuesto 1 gives vnBusca 2, and any other pnPuesto, such as 3, gives vnBusca 1.
        int vnBusca = 1;
        if (pnPuesto == 1)
            vnBusca = 2;
        nIndiceCorredor = -1;
        
        try
        {
            if (paLista != null)
            {
                if (paLista.size() > 0)
                {
                    for(int i = 0; (i < paLista.size() && !vbEncontrado); i++)
                    {
                        Corredor voRegistro = paLista.get(i);
                        if (voRegistro.getnIdCat() == pnIdCat)
                        {
                            if (voRegistro.getnPosicion() == vnBusca)
                            {
                                voResul = voRegistro;
                                nIndiceCorredor = i;
                                vbEncontrado = true;
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return voResul;
    }
    
    //Encuentra el corredor de la categoría que sigue al que se le está entregando el premio y que tiene un tiempo superior al del primero
    public static Corredor buscarCorredorSiguienteCategoria(ArrayList<Corredor> paLista, int pnIdCat, int pnIndice, long pnTiempo)
    {
        // Scans from pnIndice onward for the first record in category pnIdCat with state 0 and a
        // time strictly greater than pnTiempo. A pnIndice outside the list throws on get, and the
        // exception is printed and null returned.
        Corredor voResul = null;
        boolean vbEncontrado = false;
        nIndiceCorredor = -1;
        
        try
        {
            if (paLista != null)
            {
                if (paLista.size() > 0)
                {
                    // Starting at pnIndice instead of 0 lets the caller continue from a known
                    // index, such as the one left in nIndiceCorredor.
                    for(int i = pnIndice; (i < paLista.size() && !vbEncontrado); i++)
                    {
                        Corredor voRegistro = paLista.get(i);
                        if (voRegistro.getnIdCat() == pnIdCat)
                        {
                            if (voRegistro.getnEstado() == 0)
                            {
                                // Records with another state are ignored entirely: they are
                                // neither returned nor recorded as skipped.
                                if (voRegistro.getnTiempo() > pnTiempo)
                                {
                                    voResul = voRegistro;
                                    nIndiceCorredor = i;
                                    vbEncontrado = true;
                                }
                                else
                                {
                                    // With pnTiempo 600000 and same-category runners at 600000
                                    // (position 1) and 650000 (position 2), the first is skipped
                                    // and sets this value to 1, and the second is returned.
                                    nUltimoPuestoOkCategoria = voRegistro.getnPosicion();
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return voResul;
    }
    
    /**
     * Returns the first record, in list order, of a runner who started less than
     * MARGEN_COMPRUEBA_SALIDAS ago by the offset-adjusted clock and whom
     * EliteController.esCorredorElite reports as elite for its SI card. Any exception ends the
     * scan and gives null, and nIndiceCorredor is left unchanged.
     */
    public static Corredor buscarCorredorEliteSalidaReciente(ArrayList<Corredor> paLista, ArrayList<EliteParam> paElites, RelojDigitalParam poConfig)
    {
        Corredor voResul = null;
        boolean vbEncontrado = false;
        
        if (paLista != null)
        {
            try
            {
                if (paLista.size() > 0)
                {     

                    for(int i = 0; (i < paLista.size() && !vbEncontrado); i++)
                    {
                        Corredor voRegistro = paLista.get(i);
                        if (voRegistro != null)
                        {
                            //Comprobamos si el corredor ha salido
                            if (!voRegistro.getcSalida().equals(""))
                            {
                                // The clock is read again for each started runner, so all
                                // comparisons in one call use a current time even if the scan is
                                // slow.
                                Date voHoraActual = new Date();
                                long vnHoraActual = voHoraActual.getTime();
                                long vnHoraAjustada = vnHoraActual - poConfig.getnDesfase() * 1000;

                                Date voHoraAjustada = new Date(vnHoraAjustada);

                                SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                                df.setLenient(false);
                                String vcHoraAjustada = df.format(voHoraAjustada);

                                //Comparo la hora de Salida del corredor con la hora actual desfasada
                                //para ver si hay cualquier elite que salió hace 
                                //menos de XX segundos (con no llegada controlada, el propio text ya impide que se pueda volver a leer, si no está en carrera)
                                //(esto se controla para no permitir la entrada de llegadas de corredores
                                //que no estaban en carrera. Puede ser necesario revisarlo cuando se permitan salidas por excepcion, etc. )
                                long vnSalida = convertirHoraAMseg(voRegistro.getcSalida());
                                // Adjusted now "10:00:10" and start "10:00:00" give 10000 ms,
                                // which is inside the window. A start after the adjusted time
                                // gives a negative difference and is rejected.
                                long vnDiferencia = convertirHoraAMseg(vcHoraAjustada)-vnSalida;
                                // The elite lookup comes last, so with short-circuit evaluation it
                                // is only called for runners already inside the time window.
                                if ((vnDiferencia >= 0)  && 
                                    (vnDiferencia < MARGEN_COMPRUEBA_SALIDAS) && 
                                    (EliteController.esCorredorElite(paElites, "" + voRegistro.getnSiCard())))
                                {
                                    voResul = voRegistro;
                                    vbEncontrado = true;
                                }     
                            }
                        }
                    }
                }
            }
            catch(Exception e)
            {}
        }
        
        return voResul;
    }
      
    //Función que rellena en los corredores el campo de posición después de calcular los resultados...
    public static void calcularPosicionesPorResultados(ArrayList<Corredor> paCorredores)
    {
        // vnPos counts rows seen since the current category began, vnPosAnt is the position last
        // assigned, vnTiempoAnt is that row's time, and vnCatAnt starts at -1 so the first valid
        // row opens a category.
        int vnPos = 1;
        int vnPosAnt = 1;
        long vnTiempoAnt = 0;
        int vnCatAnt = -1;

        if (paCorredores != null)
        {
            try
            {
                if (paCorredores.size() > 0)
                {	
                    //Ordenamos por categoria y tiempo:
                    int vnCampo = CorredorComparador.CAMPO_RESULTADOPORCATEGORIA;
                    boolean vbOrden = true;
                    // Sorting is done in place, so the caller's list comes back reordered by
                    // CorredorComparador with the given field and flag.
                    Collections.sort(paCorredores, new CorredorComparador(vnCampo, vbOrden));

                    for(int i = 0; i < paCorredores.size(); i++)
                    {
                        Corredor voRegistro = paCorredores.get(i);
                        // Only rows with state 0 and a positive time get a real position. Every
                        // other row gets 9999.
                        long vnTiempo = voRegistro.getnTiempo();
                        int vnCat = voRegistro.getnIdCat();
                            
                        //Categoría con resultados OK
                        if ((voRegistro.getnEstado() == 0) &&
                            (vnTiempo > 0))
                        {
                            // A change of category, seen only among valid rows, restarts numbering
                            // at 1 and sets the reference time.
                            if (vnCat != vnCatAnt)
                            {
                                vnCatAnt = vnCat;
                                vnPos = 1;
                                vnPosAnt = 1;
                                vnTiempoAnt = vnTiempo;
                            }
                            else
                            {
                                //Gestiona los empates en posiciones
                                if (vnTiempo == vnTiempoAnt)
                                {
                                    //hereda del anterior corredor...
                                }
                                else
                                {
                                    // Ties share the earlier position and the next distinct time
                                    // takes the row count. For times 100, 100 and 120 in one
                                    // category, the positions are 1, 1 and 3.
                                    vnPosAnt = vnPos;
                                    vnTiempoAnt = vnTiempo;
                                }
                            }
                        
                            voRegistro.setnPosicion(vnPosAnt);
                        }
                        else
                        {
                            voRegistro.setnPosicion(9999);
                        }
                        
                        paCorredores.set(i, voRegistro);
                        // vnPos also grows for rows given 9999, so any such row sorted between
                        // valid rows of the same category raises the following positions.
                        vnPos++;
                    }
                }
            }
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
    }
  
    /**
     * Sets state pnEstado, and the time from pcTiempo when the state is 0, on records with card
     * pcSiCard. When pcHoraSalida is given, only the first record with that start time is changed;
     * when it is empty, every record with the card is changed. If nothing matched, it appends a
     * new record for the card.
     */
    public static Corredor recalificarCorredores(ArrayList<Corredor> paLista, int pnEstado, String pcSiCard, String pcHoraSalida,
            String pcTiempo, ArrayList<Categoria> paCat, ArrayList<Club> paClu)
    {
        Corredor voResul = null;
        boolean vbEncontrado = false;
        boolean vbHayAlguno = false;
        long vnTiempo = 0;
        boolean vbProcesar = true;
        int vnValor = 0;
        
        try
        {
            // A non-numeric card stays 0, and the card must be above 0 or nothing is processed.
            vnValor = Integer.parseInt(pcSiCard);
        }
        catch(Exception e)
        {}
        
        try
        {
            if (pnEstado == 0)
            {
                if (!pcTiempo.equals(""))
                {
                    // Only state 0 needs a time. "1:02:03" becomes 3723000 ms, and an empty
                    // pcTiempo stays 0 and later stops the process.
                    vnTiempo = CorredorController_Ant.convertirHoraAMseg(pcTiempo);
                }
            }
            
            //Control de errores iniciales
            if ((paLista != null) &&
                (pcSiCard != null))
            {
                // An empty list also stops processing, so no record is created for a card in that
                // case.
                if ((paLista.size() > 0) &&
                    (!pcSiCard.equals("")) &&
                    (vnValor > 0))
                {}
                else
                {
                    vbProcesar = false;
                }
            }
            else
            {
                vbProcesar = false;
            }
            
            // For state 0, a time that parses to 0 or less cancels the whole update, including the
            // creation of a new record.
            if (pnEstado == 0)
            {
                if (vnTiempo <= 0)
                {
                    vbProcesar = false;
                }
            }
            
            if (vbProcesar)
            {
                for(int i = 0; (i < paLista.size() && !vbEncontrado); i++)
                {
                    Corredor voRegistro = paLista.get(i);
                    // A record matches on card plus trimmed start-time equality, or on card alone
                    // when pcHoraSalida is empty. A null pcHoraSalida throws here and is caught,
                    // so nothing changes.
                    if ((voRegistro.getnSiCard() == vnValor) &&
                        (((!voRegistro.getcSalida().equals("")) && (!pcHoraSalida.equals("")) && (voRegistro.getcSalida().trim().equals(pcHoraSalida.trim()))) ||
                          (pcHoraSalida.equals(""))))
                    {                        
                        voRegistro.setnEstado(pnEstado);
                        if (pnEstado == 0)
                        {
                            voRegistro.setnTiempo(vnTiempo);
                        }
                        paLista.set(i, voRegistro);
                        
                        vbHayAlguno = true;
                        
                        // With an empty start time the loop keeps going, so duplicate records for
                        // the same card all get the new state.
                        if (!pcHoraSalida.equals(""))
                        {
                            vbEncontrado = true;
                        }
                    }
                }
                //Si no hay registros con la card, pues lo crea y lo añade a la lista...
                if (!vbHayAlguno)
                {
                    // The new record only has the card, state, time (for state 0) and position
                    // 9999 set here, with the first category and first club added as defaults when
                    // those lists are not empty.
                    Corredor voRegistro = new Corredor(vnValor);
                    voRegistro.setnEstado(pnEstado);
                    if (pnEstado == 0)
                    {
                        voRegistro.setnTiempo(vnTiempo);
                    }
                    voRegistro.setnPosicion(9999);
                    //Rellena algunos datos por defecto...
                    if (paCat != null)
                    {
                        if (paCat.size() > 0)
                        {
                            voRegistro.setnIdCat(paCat.get(0).getnId());
                            voRegistro.setcCatCorto(paCat.get(0).getcCorto());
                            voRegistro.setcCatLargo(paCat.get(0).getcLargo());
                            
                        }
                    }
                    if (paClu != null)
                    {
                        if (paClu.size() > 0)
                        {
                            voRegistro.setnIdClu(paClu.get(0).getnId());
                            voRegistro.setcCluCorto(paClu.get(0).getcCorto());
                            voRegistro.setcCluCiudad(paClu.get(0).getcCiudad());
                        }
                    }
                    
                    // The record is appended at the end, so positions and order stay stale until
                    // calcularPosicionesPorResultados runs again.
                    paLista.add(voRegistro);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return voResul;
    }
    
    /**
     * Sets state pnEstado, and the time for state 0, on the first record whose dorsal equals
     * pcDorsal. Unlike the card version, it never creates a record and does not require the number
     * to be positive.
     */
    public static Corredor recalificarCorredorPorDorsal(ArrayList<Corredor> paLista, int pnEstado, String pcDorsal, String pcTiempo)
    {
        Corredor voResul = null;
        boolean vbEncontrado = false;
        long vnTiempo = 0;
        boolean vbProcesar = true;
        int vnValor = 0;
        
        try
        {
            // A non-numeric dorsal stays 0, so the first record with dorsal 0 is updated.
            vnValor = Integer.parseInt(pcDorsal);
        }
        catch(Exception e)
        {}
        
        try
        {
            if (pnEstado == 0)
            {
                if (!pcTiempo.equals(""))
                {
                    // The time string is trimmed before parsing, so " 0:45:00" gives 2700000 ms.
                    vnTiempo = CorredorController_Ant.convertirHoraAMseg(pcTiempo.trim());
                }
            }
            
            //Control de errores iniciales
            if ((paLista != null) &&
                (pcDorsal != null))
            {
                if ((paLista.size() > 0) &&
                    (!pcDorsal.equals("")))
                {}
                else
                {
                    vbProcesar = false;
                }
            }
            else
            {
                vbProcesar = false;
            }
            
            if (pnEstado == 0)
            {
                if (vnTiempo <= 0)
                {
                    vbProcesar = false;
                }
            }
            
            if (vbProcesar)
            {
                for(int i = 0; (i < paLista.size() && !vbEncontrado); i++)
                {
                    Corredor voRegistro = paLista.get(i);
                    // The loop stops at the first matching dorsal, and later records with the same
                    // dorsal are left unchanged.
                    if ((voRegistro.getnDorsal() == vnValor))
                    {                     
                        voRegistro.setnEstado(pnEstado);
                        if (pnEstado == 0)
                        {
                            voRegistro.setnTiempo(vnTiempo);
                        }
                        paLista.set(i, voRegistro);

                        vbEncontrado = true;
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return voResul;
    }
    
    /**
     * Reads the whole file as UTF-8 text, one element per line without terminators. Any error,
     * including a missing file, returns the lines read so far, which may be none.
     */
    public static Vector<String> leerLineasFichero(String pcFichero)
    {
        Vector<String> vvLineas = new Vector<String>();

        // try-with-resources closes the reader, and with it the stream, both on success and when
        // an exception is swallowed.
        try (BufferedReader vBr =new BufferedReader(new InputStreamReader(new FileInputStream(pcFichero),"UTF-8")))
        {
            while(true)
            {
                String vcLinea = vBr.readLine();
                if (vcLinea == null)
                    break;
                vvLineas.addElement(vcLinea);
            }
        }
        catch(Exception e){}
        
        return vvLineas;
    }
    
    //Función que aplica el algoritmo de importación en función del tipo de archivo...
    public static boolean importarDesdeCSV(Vector<String> pvLineas, ArrayList<Corredor> paCor, 
             ArrayList<Club> paClu, ArrayList<Categoria> paCat, String pcSeparador, boolean pbClubs, boolean pbCategorias, String pcBase)
    {
        // Rebuilds paCor from pvLineas, and also paClu and paCat when their flags are set. The
        // first line is treated as a header and skipped. It returns false on the first unparsable
        // line.
        boolean vbResul = true;

        try
        {
            // The runner list is cleared before parsing, so after a failure it holds only the
            // runners parsed before the bad line.
            paCor.clear();
            
            // Short names already added are tracked here, so clubs and categories are deduplicated
            // by short name, not by numeric id.
            ArrayList<String> vlClavesClu = new ArrayList<String>();
            ArrayList<String> vlClavesCat = new ArrayList<String>();

            if ((pbClubs) || (pbCategorias))
            {   
                if (pbClubs)
                {
                    paClu.clear();
                }
                if (pbCategorias)
                {
                    paCat.clear();
                }
                
                //Importamos Clubs y categorías en función del tipo de archivo CSV recibido
                if (pvLineas != null)
                {  
                    String[] vaRegistro;
                    //Como los datos de clubs y categorías vienen repetidos en todas las líneas, hay que filtrar...
                    
                    for(int i = 1; i < pvLineas.size(); i++)
                    {
                        // Indexing from 1 skips the header line. A missing column throws
                        // ArrayIndexOutOfBoundsException and fails the import.
                        String vcLinea = pvLineas.elementAt(i);

                        //Formato CSV
                        vaRegistro = vcLinea.split(pcSeparador);

                        // split takes pcSeparador as a regular expression, and every field has its
                        // double quotes removed before use.
                        Club voClub = new Club();
                   
                        // Columns 18, 19 and 20 hold club id, city and short name. The id must be
                        // numeric even when pbClubs is false, because categories are parsed in the
                        // same pass.
                        String vcId = vaRegistro[18].replaceAll("\"","");
                        voClub.setnId(Integer.parseInt(vcId));
                        voClub.setcCiudad(vaRegistro[19].replaceAll("\"",""));
                        voClub.setcCorto(vaRegistro[20].replaceAll("\"",""));

                        //Lo añade sólo si no está ya...
                        if (!vlClavesClu.contains(voClub.getcCorto()) && pbClubs)
                        {
                            paClu.add(voClub);
                            vlClavesClu.add(voClub.getcCorto());
                        }
                        
                        Categoria voCategoria = new Categoria();
                   
                        // Columns 24, 25 and 26 hold category id, short name and long name. These
                        // are the same columns exportarCSV writes them to.
                        voCategoria.setnId(Integer.parseInt(vaRegistro[24].replaceAll("\"","")));
                        voCategoria.setcCorto(vaRegistro[25].replaceAll("\"",""));
                        voCategoria.setcLargo(vaRegistro[26].replaceAll("\"",""));

                        //Lo añade sólo si no está ya...
                        if (!vlClavesCat.contains(voCategoria.getcCorto()) && pbCategorias)
                        {
                            paCat.add(voCategoria);
                            vlClavesCat.add(voCategoria.getcCorto());
                        }
                    }
                }
            }
            
            if (pvLineas != null)
            {  
                String[] vaRegistro;
                for(int i = 1; i < pvLineas.size(); i++)
                {
                    String vcLinea = pvLineas.elementAt(i);

                    //Formato CSV
                    vaRegistro = vcLinea.split(pcSeparador);

                    Corredor voCor = new Corredor();

                    // Runner columns: 1 dorsal, 3 SI card, 5 surnames, 6 first name, plus the club
                    // and category columns used above.
                    voCor.setnSiCard(Integer.parseInt(vaRegistro[3].replaceAll("\"","")));
                    voCor.setnDorsal(Integer.parseInt(vaRegistro[1].replaceAll("\"","")));
                    voCor.setcApellidos(vaRegistro[5].replaceAll("\"",""));
                    voCor.setcNombre(vaRegistro[6].replaceAll("\"",""));
                    voCor.setnIdClu(Integer.parseInt(vaRegistro[18].replaceAll("\"","")));
                    voCor.setcCluCorto(vaRegistro[20].replaceAll("\"",""));
                    voCor.setcCluCiudad(vaRegistro[19].replaceAll("\"",""));
                    voCor.setnIdCat(Integer.parseInt(vaRegistro[24].replaceAll("\"","")));
                    voCor.setcCatCorto(vaRegistro[25].replaceAll("\"",""));
                    voCor.setcCatLargo(vaRegistro[26].replaceAll("\"",""));

                    //La salida y llegada del corredor vienen en escala 0...
                    //Por lo que habrá que formatearas en función de la base de tiempo usada...
                    String vcSalida = CorredorController_Ant.formatearHoraDesdeInicio(vaRegistro[11].replaceAll("\"",""), pcBase);
                    // Start and finish are offsets from zero shifted by pcBase. "00:25:30" with
                    // base "10:00:00" becomes "10:25:30", and an empty field or base gives "".
                    voCor.setcSalida(vcSalida);
                    String vcLlegada = CorredorController_Ant.formatearHoraDesdeInicio(vaRegistro[12].replaceAll("\"",""), pcBase);
                    voCor.setcLlegada(vcLlegada);
                    
                    //El tiempo acumulado viene en milisegundos desde 0...
                    //Si todos los tiempos se marcaron desde el inicio de la carrera, coinciden con cualquier base de tiempo (00:00:00,HORA, HORA+2, etc...)
                    //Por lo que nunca habrá que formatearlos...
                    long vnTiempo = CorredorController_Ant.convertirHoraAMseg(vaRegistro[13].replaceAll("\"",""));
                    // The elapsed time stays relative and is parsed straight to milliseconds, so
                    // "0:45:30" becomes 2730000.
                    voCor.setnTiempo(vnTiempo);
                    
                    String vcEstado = vaRegistro[14].replaceAll("\"","");
                    if (vcEstado.equals(""))
                    {
                        // An empty state column becomes 6, a value exportarCSV writes back as an
                        // empty column, since it only writes states 0 to 5.
                        voCor.setnEstado(6);
                    }
                    else
                    {
                        voCor.setnEstado(Integer.parseInt(vcEstado));
                    }
                    
                    //La posición se cuenta desde 1!!!
                    if (vaRegistro.length >= 58)
                    {
                        // Position comes from column 57 only when a line has at least 58 columns.
                        // Otherwise, or when the column is empty, it is 9999.
                        String vcPos = vaRegistro[57].replaceAll("\"","");
                        if (vcPos.equals(""))
                        {
                           voCor.setnPosicion(9999);
                        }
                        else
                        {
                           voCor.setnPosicion(Integer.parseInt(vcPos));
                        }
                    }
                    else
                    {
                        voCor.setnPosicion(9999);
                    }
                    
                    voCor.setnMarca(0);

                    paCor.add(voCor);
                }
            }   
        }
        catch(Exception e)
        {
            // Any parse or index error ends the import here with false. Clubs and categories
            // cleared earlier stay partly rebuilt.
            vbResul = false;
        }

        return vbResul;
    }
    
    /**
     * Writes a UTF-8 CSV with a fixed header and one row per non-null runner, using pcSeparador
     * between columns. Start and finish are written relative to pcHoraCero. Returns false if any
     * write or open fails.
     */
    public static boolean exportarCSV(String pcFichero, ArrayList<Corredor> paLista, String pcSeparador, String pcHoraCero)
    {
        boolean vbResul = true;
        Writer pStr = null;
        String vcSalto = String.format("%n"); // Usa el salto de línea correcto según el SO
        FileOutputStream voFos = null;    
        
        try
        {
            //Escribiremos el archivo en formato CSV UTF-8
            voFos = new FileOutputStream(pcFichero);
            // OutputStreamWriter wraps the file stream, so closing the writer also closes voFos.
            pStr = new OutputStreamWriter(voFos, "UTF-8");
            //Cabecera de tantos campos como luego hayan de escribirse...
            pStr.write("OE0001" + pcSeparador +
                    "Dorsal" + pcSeparador +
                    "DorsalX" + pcSeparador +
                    "Nº chip" +pcSeparador + 
                    "Id. de la base de datos" +pcSeparador + 
                    "Apellidos" +pcSeparador + 
                    "Nombre" +pcSeparador + 
                    "AN" +pcSeparador + 
                    "S" +pcSeparador + 
                    "Bloque" +pcSeparador + 
                    "nc" +pcSeparador + 
                    "Salida" +pcSeparador + 
                    "Meta" +pcSeparador + 
                    "Tiempo" +pcSeparador + 
                    "Estado clas." +pcSeparador + 
                    "Crédito -" +pcSeparador + 
                    "Penalización +" +pcSeparador + 
                    "Comentario" + pcSeparador +
                    "Nº de club" +pcSeparador + 
                    "Ciudad" +pcSeparador + 
                    "Club" +pcSeparador + 
                    "Nac" +pcSeparador + 
                    "Situación" +pcSeparador + 
                    "Región" +pcSeparador + 
                    "Nº de categoría" +pcSeparador + 
                    "Corto" +pcSeparador + 
                    "Largo" +pcSeparador + 
                    "Nº Cat. Ins." +pcSeparador + 
                    "Categoría inscrita (corto)" +pcSeparador + 
                    "Categoría inscrita (largo)" +pcSeparador + 
                    "Ranking" +pcSeparador + 
                    "Puntos de ranking" +pcSeparador + 
                    "Num1" +pcSeparador + 
                    "Num2" +pcSeparador + 
                    "Num3" +pcSeparador + 
                    "Text1" +pcSeparador + 
                    "Text2" +pcSeparador + 
                    "Text3" +pcSeparador + 
                    "Dir. apellidos" +pcSeparador + 
                    "Dir. nombre" +pcSeparador + 
                    "Dirección" +pcSeparador + 
                    "Línea 2" +pcSeparador + 
                    "CP" +pcSeparador + 
                    "Dir. ciudad" +pcSeparador + 
                    "Teléfono" +pcSeparador + 
                    "Móvil" +pcSeparador + 
                    "Fax" +pcSeparador + 
                    "Correo-e" +pcSeparador + 
                    "Alquilado" +pcSeparador + 
                    "Cuota de inscripción" +pcSeparador + 
                    "Pagado" +pcSeparador + 
                    "Equipo" +pcSeparador + 
                    "Nº de recorrido" +pcSeparador + 
                    "Recorrido" +pcSeparador + 
                    "km" +pcSeparador + 
                    "m" + pcSeparador +
                    "Puntos de control" + vcSalto);

            //Cuerpo de datos...
            if (paLista != null)
            {
                for(int i = 0; i < paLista.size(); i++)
                {
                    Corredor voReg = paLista.get(i);

                    if (voReg != null)
                    {
                        // Times are written as offsets from pcHoraCero, the reverse of the base
                        // shift on import. "10:25:30" with zero "10:00:00" gives "00:25:30", and
                        // an empty pcHoraCero gives an empty column.
                        String vcSalida = formatearHoraDesdeCero(voReg.getcSalida(), pcHoraCero);
                        String vcLlegada = formatearHoraDesdeCero(voReg.getcLlegada(),pcHoraCero);
                        // A zero or negative time is written as an empty column, not as
                        // "00:00:00".
                        String vcTiempoCadena = voReg.getnTiempo() <= 0 ? "" : convertirTiempoACadenaHora(voReg.getnTiempo());
                        String vcEstado = "";
                        // States outside 0 to 5, including the 6 set for empty imports, are
                        // written as an empty column.
                        if ((voReg.getnEstado() >= 0) && (voReg.getnEstado() <= 5))
                            vcEstado = "" + voReg.getnEstado();
                        
                        // The row starts with an empty first field, so dorsal, SI card, start,
                        // finish, state, club and category fall at the same column indices
                        // importarDesdeCSV reads. The category trio is written twice, at 24 to 26
                        // and again at 27 to 29.
                        pStr.write(
                            pcSeparador + voReg.getnDorsal() +
                            pcSeparador +
                            pcSeparador + voReg.getnSiCard() +            
                            pcSeparador +
                            pcSeparador + voReg.getcApellidos() +        
                            pcSeparador + voReg.getcNombre() +      
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + vcSalida +    
                            pcSeparador + vcLlegada +   
                            pcSeparador + vcTiempoCadena +     
                            pcSeparador + vcEstado + //Estado clas.
                            pcSeparador +  
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + voReg.getnIdClu() +
                            pcSeparador + voReg.getcCluCiudad() +     
                            pcSeparador + voReg.getcCluCorto() +            
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + voReg.getnIdCat() +            
                            pcSeparador + voReg.getcCatCorto() +  
                            pcSeparador + voReg.getcCatLargo() +  
                            pcSeparador + voReg.getnIdCat() +            
                            pcSeparador + voReg.getcCatCorto() + 
                            pcSeparador + voReg.getcCatLargo() +      
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + 
                            pcSeparador + vcSalto);
                    }
                }
            }

            // Setting the writer to null after closing stops the finally block from closing it
            // again.
            pStr.close();
            pStr = null;
        }
        catch(Exception e)
        {
            vbResul = false;
            // On failure the writer is closed here and nulled, so finally skips it. Errors from
            // that close are ignored.
            if (pStr != null)
            {
                try
                {
                    pStr.close();
                    pStr = null;
                }
                catch(Exception ex)
                {}
            }
        }
        finally
        {
            // Only runs a close when neither the normal path nor the catch already closed and
            // nulled the writer.
            if (pStr != null)
            {
                try
                {
                    pStr.close();
                    pStr = null;
                }
                catch(Exception ex)
                {}
            }
        }
        
        return vbResul;
    }
    
    //Formatear horas desde cualquier configuración
    //viene de las importaciones CSV
    public static String formatearHoraDesdeInicio(String pcHora,  String pcBase)
    {
        // Turns a zero-based "HH:mm:ss" offset into a time of day by adding pcBase to today's
        // local midnight. An empty or null hora or base returns "", and a null also prints its
        // stack trace.
        String vcResul = "";

        try
        {		
            if (pcBase.equals(""))
                return vcResul;
            if (pcHora.equals(""))
                return vcResul;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return vcResul;
        }

        try
        {		
            Date voHoraActual = new Date();

            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
            df.setLenient(false);
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
            df2.setLenient(false);
            String vcFechaActual = df2.format(voHoraActual);

            SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Midnight is rebuilt by formatting today's date and parsing it back with 00:00:00,
            // which gives local midnight in the default time zone.
            Date voHoraCero = df3.parse(vcFechaActual + " 00:00:00");

            // Base "10:00:00" and hora "00:25:30" give midnight + 36000000 + 1530000, formatted
            // "10:25:30". Sums past 24 hours wrap, so base "23:00:00" plus "02:00:00" gives
            // "01:00:00".
            long vnTiempo = voHoraCero.getTime() + convertirHoraAMseg(pcBase) + convertirHoraAMseg(pcHora);

            Date voResul = new Date(vnTiempo);

            vcResul = df.format(voResul);
        }
        catch(Exception e)
        {
        }

        return vcResul;
    } 
    
    //viene de las importaciones CSV
    public static String formatearHoraDesdeCero(String pcHora,  String pcBase)
    {
        // Inverse of formatearHoraDesdeInicio: hora minus base, formatted "HH:mm:ss". Empty or
        // null inputs return "".
        String vcResul = "";

        try
        {		
            if (pcBase.equals(""))
                return vcResul;
            if (pcHora.equals(""))
                return vcResul;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return vcResul;
        }

        try
        {		
            // Hora "10:25:30" and base "10:00:00" give 1530000 ms, formatted "00:25:30".
            long vnTiempo = convertirHoraAMseg(pcHora) - convertirHoraAMseg(pcBase); 
            
            // A negative difference is replaced by base minus hora, so the result is the absolute
            // gap. Hora "09:59:00" with base "10:00:00" gives "00:01:00".
            if (vnTiempo < 0)
            {
                //No debería ser...
                vnTiempo = convertirHoraAMseg(pcBase) - convertirHoraAMseg(pcHora);
            }
            
            vcResul = convertirTiempoACadenaHora(vnTiempo);  
        }
        catch(Exception e)
        {
        }

        return vcResul;
    } 

    //Devuelve un Date con la fecha y hora actuales y la hora especificada
    public static Date convertirHoraADateConDiaActual(String pcHora)
    {
        // Starts as the current instant, which is what the method returns for an empty or null
        // hora or when building the date fails.
        Date voResul = new Date();
        
        try
        {		
            if (pcHora.equals(""))
                return voResul;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return voResul;
        }

        try
        {
            Date voHoraActual = new Date();

            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
            df.setLenient(false);
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
            df2.setLenient(false);
            String vcFechaActual = df2.format(voHoraActual);

            SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date voHoraCero = df3.parse(vcFechaActual + " 00:00:00");

            // Today's local midnight plus the parsed offset, so "14:30:00" becomes today at
            // 14:30:00. An unparsable string parses to 0, which gives midnight.
            long vnTiempo = voHoraCero.getTime() + convertirHoraAMseg(pcHora);
            
            voResul = new Date(vnTiempo);
        }
        catch(Exception e)
        {
        }

        return voResul;
    } 
    
    /**
     * Parses "H:M:S", "M:S" or plain seconds into milliseconds, removing double quotes from each
     * part. Any other number of parts gives 0. A parse error prints its stack trace and returns
     * only the parts added before it.
     */
    public static long convertirHoraAMseg(String pcHora)
    {
        long vnHora = 0;

        try
        {
            if (!pcHora.equals(""))
            {
                // Parts must be whole numbers, so "05.5" in the seconds part throws. A null string
                // throws on equals and returns 0.
                String[] vaHora = pcHora.split(":");
                if (vaHora.length == 3)
                {
                    // "1:02:03" gives 3600000 + 120000 + 3000 = 3723000.
                    vnHora += Long.parseLong(vaHora[0].replaceAll("\"","")) * 1000 * 60 * 60;
                    vnHora += Long.parseLong(vaHora[1].replaceAll("\"","")) * 1000 * 60;
                    vnHora += Long.parseLong(vaHora[2].replaceAll("\"","")) * 1000;
                }
                else if (vaHora.length == 2)
                {
                    // With two parts the first is minutes: "02:03" gives 123000.
                    vnHora += Long.parseLong(vaHora[0].replaceAll("\"","")) * 1000 * 60;
                    vnHora += Long.parseLong(vaHora[1].replaceAll("\"","")) * 1000;
                }
                else if (vaHora.length == 1)
                {
                    // With one part the value is seconds: "90" gives 90000.
                    vnHora += Long.parseLong(vaHora[0].replaceAll("\"","")) * 1000;
                }
            }   
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return vnHora;
    } 

    /**
     * Formats a millisecond duration as "HH:mm:ss" by adding it to today's local midnight and
     * printing the time of day. Milliseconds below a second are dropped, and a failure returns "".
     */
    public static String convertirTiempoACadenaHora(long pnTiempo)
    {
        String vcTiempo = "";

        try
        {		
            Date voHoraActual = new Date();

            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
            df.setLenient(false);

            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
            df2.setLenient(false);
            String vcFechaActual = df2.format(voHoraActual);

            SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date voHoraCero = df3.parse(vcFechaActual + " 00:00:00");

            // 3723000 ms gives "01:02:03". Durations of 24 hours or more wrap, so 90000000 ms
            // gives "01:00:00".
            long vnMilis = pnTiempo + voHoraCero.getTime();

            Date voTiempo = new Date(vnMilis);

            vcTiempo = df.format(voTiempo);
        }
        catch(Exception e)
        {
        }

        return vcTiempo;
    } 
}
