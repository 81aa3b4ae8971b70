/*
 * Holds build identification strings as compile-time constants.
 */
package anat;

public class BuildTime
{
    public static final String BUILD_VERSION = "20210412";
    public static final String BUILD_DATE = "April 12 2021";
}
