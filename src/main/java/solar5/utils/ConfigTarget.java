package solar5.utils;

/**
 * The configuration the program runs as; its name starts the startup log's file name.
 */
public enum ConfigTarget
{
  RELEASE
}
