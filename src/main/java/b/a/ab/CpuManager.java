/*
 * Reads the runtime's processor count once and caches it, with -1 meaning not yet read.
 */
package b.a.ab;

public class CpuManager {

    private static int sCpuCount = -1;

    public static int getCpuCoreNums() {
        if (sCpuCount != -1) {
            return sCpuCount;
        }

        sCpuCount = Runtime.getRuntime().availableProcessors();
        return sCpuCount;
    }
}
