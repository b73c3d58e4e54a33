package com.obvinor.mimikkoui.launcher_info_assistant.ui.usercard.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * Greetings for one part of the day: from startTime (hour, inclusive) to endTime (exclusive).
 */
public class GreetingModel {
    private int type;
    private int startTime;
    private int endTime;
    /**
     * Starts empty. getContent() hands out this list itself, not a copy.
     */
    private List<String> content = new ArrayList<>();

    public int getType() {
        return type;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public List<String> getContent() {
        return content;
    }
}
