package host.xml;

/**
 * Stato relativo all'automa-riconoscitore-linguaggio che schematizza il
 * record XML da caricare.
 *
 * Ogni stato puo' provare a transire ad un determinato stato (chiamato con una azione).
 */ 
public interface State
{
    /**
     * Esegue la transizione e restituisce il nuovo stato
     */
    State transf(String transition) throws Exception;
}
