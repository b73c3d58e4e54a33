/*
 * Keeps the state of one user action: its type, the scenario it was entered from, a settings
 * scenario, a desktop package name and the time it was last recorded. Callers set the context
 * fields first and then call record, which stamps the time and logs every field on one line
 * through toString.
 */
package app.defaulthome;

public class ActionTracker {

    private String actType = "";

    private String enterScenario = "";

    private String settingScenario = "";

    private String defaultDeskPkg = "";

    /**
     * Milliseconds since the epoch of the last record call; only record writes it, so it stays 0
     * until then.
     */
    private long preStepTime;

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }


    /**
     * Null is stored as an empty string, as in the other scenario and package setters, so the log
     * shows '' rather than null; setActType has no such guard.
     */
    public void setEnterScenario(String action) {
        if (action == null) {
            action = "";
        }
        this.enterScenario = action;
    }

    public String getEnterScenario() {
        return enterScenario;
    }

    public void setSettingScenario(String settingScenario) {
        if (settingScenario == null) {
            settingScenario = "";
        }
        this.settingScenario = settingScenario;
    }

    public String getSettingScenario() {
        return settingScenario;
    }

    public void setDefaultDeskPkg(String defaultDeskPkg) {
        if (defaultDeskPkg == null) {
            defaultDeskPkg = "";
        }
        this.defaultDeskPkg = defaultDeskPkg;
    }

    public String getDefaultDeskPkg() {
        return defaultDeskPkg;
    }

    /**
     * Labels the actions recorded next with the scenario they were entered from.
     */
    public void addLabel(String label) {
        setEnterScenario(label);
    }

    /**
     * Records an action of the given type at the current time, in the log.
     */
    public void record(String key) {
        // The type is set before the time is stamped and the line logged, so the log carries the
        // new type.
        setActType(key);
        preStepTime = System.currentTimeMillis();
        LogUtil.i("ActionTracker", toString());
    }

    @Override
    public String toString() {
        return "SetDefDskModel{" +
                "actType='" + actType + '\'' +
                ", enterScenario='" + enterScenario + '\'' +
                ", settingScenario='" + settingScenario + '\'' +
                ", defaultDeskPkg='" + defaultDeskPkg + '\'' +
                ", preStepTime=" + preStepTime +
                '}';
    }
}
