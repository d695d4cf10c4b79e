package host.xml;

/**
 * Macchina che permette di eseguire lo "spostamento" tra automi (stati) di tipo
 * {@link State} per il riconoscimento del linguaggio.
 */
public class StateMachine
{
    private State currentState = null;

    /**
     * Unico punto di partenza
     */
    public StateMachine(State start)
    {
        currentState = start;
    }

    /**
     * Si muove da uno stato all'altro
     */
    public void transf(String transition)
      throws Exception
    {
        // Replaces the current state with whatever transf returns; a null return makes the next
        // call throw NullPointerException.
        currentState = currentState.transf(transition);
    }
}
