package unnamed;

/**
 * A runnable that does nothing.
 */
class EmptyRunnable implements Runnable
{
    /**
     * No-operation.
     *
     * @see Runnable#run()
     */
    @Override
    public void run()
    {
    }
}
