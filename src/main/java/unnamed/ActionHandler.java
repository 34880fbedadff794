package unnamed;

final class ActionHandler implements EndListener 
{
    private final GameScreen target;
    
    ActionHandler(GameScreen target) 
    {
        this.target = target;
    }
    
    /**
     * Returns the screen to the start of its sequence when the watched video ends.
     */
    public final void onEnd() 
    {
        target.setSequenceIndex(0);
    }
}
