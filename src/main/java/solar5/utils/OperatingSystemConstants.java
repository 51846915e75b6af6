package solar5.utils;

/**
 * The type of the operating system kinds (OperatingSystem); it adds no members.
 */
public interface OperatingSystemConstants
{
}
