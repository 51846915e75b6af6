package solar5.utils;

/**
 * The program's lock that tells cooperating threads whether the kernel is running. No thread
 * here asks it yet, so it keeps nothing.
 */
public class CooperativeLock
{
  public synchronized void setInKernel(boolean inKernel)
  {
  }
}
