/*
 * Holds an activity's class name, task affinity and package name, all set once by the constructor;
 * getters expose only the first two.
 */
package ad.mediation.adapter;

public class ActivityRecord {
    private String className;
    private String taskAffinity;
    private String packageName;

    public ActivityRecord(String className, String taskAffinity, String packageName) {
        this.className = className;
        this.taskAffinity = taskAffinity;
        this.packageName = packageName;
    }

    public String getClassName() {
        return className;
    }

    public String getTaskAffinity() {
        return taskAffinity;
    }
}
