package com.lordedor.sidetransition;

/**
 * for detect start and end
 *
 */
public class SideTransitionListener
{
    /**
     * Both callbacks do nothing by default; subclasses override only what they need.
     */
    public void onStart()
    {
        
    }
    public void onEnd()
    {
        
    }
}
