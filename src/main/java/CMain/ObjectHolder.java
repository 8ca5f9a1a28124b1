/*
 * Keeps no state: its constructor takes any object and stores no reference to it.
 */
package CMain;

public final class ObjectHolder
{
    public ObjectHolder(Object obj)
    {
    }
}
