package unnamed;

final class ActionHandler implements EndListener 
{
    private final GameScreen target;
    
    ActionHandler(GameScreen target) 
    {
        this.target = target;
    }
    
    /**
     * Returns the controller to state 0 when the watched sequence ends.
     */
    public final void onEnd() 
    {
        target.setState(0);
    }
}
