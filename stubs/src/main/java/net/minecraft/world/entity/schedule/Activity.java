// Stand-in for Minecraft's Activity: a named phase of a mob's schedule.
package net.minecraft.world.entity.schedule;

public class Activity {
    /** IDLE */
    public static final Activity f_37979_ = new Activity("idle");
    /** WORK */
    public static final Activity f_37980_ = new Activity("work");
    /** REST */
    public static final Activity f_37982_ = new Activity("rest");

    private final String name;

    public Activity(String name) {
        this.name = name;
    }

    /** getName */
    public String m_37998_() {
        return name;
    }
}
