package solar5;

/**
 * The program's logger under a short name; its static calls are those of heed.logging.Logger.
 */
public class Log extends heed.logging.Logger
{
    private Log()
    {
    }
}
