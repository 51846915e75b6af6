package solar5.utils;

/**
 * The program's lock that tells cooperating threads whether the kernel is running.
 */
public class CooperativeLock
{
  private boolean inKernel;

  public synchronized void setInKernel(boolean inKernel)
  {
    this.inKernel = inKernel;
  }

  public synchronized boolean isInKernel()
  {
    return inKernel;
  }
}
