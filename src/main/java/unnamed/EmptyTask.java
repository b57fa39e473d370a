package unnamed;

/**
 * Task.
 */
class EmptyTask implements Runnable
{

    /**
     * No-operation.
     */
    @Override
    public void run()
    {
        
    }
}
